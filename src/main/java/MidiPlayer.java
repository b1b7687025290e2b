/*
 * Wraps one MMAPI player built from a byte array of MIDI data. The constructor loads the data and
 * realizes a player, and play or playLooped start it. Starting first stops and deallocates
 * whichever player the static currentPlayer last started. Player events are forwarded to the
 * registered MusicListener objects as numeric states.
 */
import java.io.ByteArrayInputStream;
import java.util.Vector;

import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

/**
 * MIDI player
 */
public class MidiPlayer
        implements PlayerListener {

    private Player player;
    private byte midiData[] = null;
    private int volume = 255;
    /**
     * Starts at 3, becomes 1 after load and 0 once playback starts.
     */
    private int state = 3;
    private int loopCount = 1;
    private Vector listeners;
    private final int[][] pitchTable = {
        {
            28, 21
        }, {
            31, 23
        },
        {
            33, 24
        }, {
            37, 26
        },
        {
            41, 28
        }, {
            44, 29
        },
        {
            49, 31
        }, {
            55, 33
        },
        {
            62, 35
        }, {
            65, 36
        },
        {
            73, 38
        }, {
            82, 40
        },
        {
            87, 41
        }, {
            98, 43
        },
        {
            110, 45
        }, {
            123, 47
        },
        {
            131, 48
        }, {
            147, 50
        },
        {
            165, 52
        }, {
            175, 53
        },
        {
            196, 55
        }, {
            220, 57
        },
        {
            247, 59
        }, {
            262, 60
        },
        {
            294, 62
        }, {
            330, 64
        },
        {
            349, 65
        }, {
            392, 67
        },
        {
            440, 69
        }, {
            494, 71
        },
        {
            523, 72
        }, {
            587, 74
        },
        {
            659, 76
        }, {
            698, 77
        },
        {
            784, 79
        }, {
            880, 81
        },
        {
            988, 83
        }, {
            1047, 84
        },
        {
            1175, 86
        }, {
            1319, 88
        },
        {
            1397, 89
        }, {
            1568, 91
        },
        {
            1760, 93
        }, {
            1976, 95
        },
        {
            2093, 96
        }, {
            2349, 98
        },
        {
            2637, 100
        }, {
            2793, 101
        },
        {
            3136, 103
        }, {
            3520, 105
        },
        {
            3951, 107
        }, {
            4186, 108
        }
    };
    private int toneFrequency = 0;
    private int toneDuration;
    /**
     * Shared by all instances and holds the player started last, so a new start can stop that one
     * first.
     */
    public static Player currentPlayer;

    /**
     * Constructor
     *
     * @param trackData the array of bytes of music data
     * @param format the format of track data
     */
    public MidiPlayer(byte[] trackData, int format) {
        this.listeners = new Vector();
        this.load(trackData, format);
    }

    /**
     * Create and realize player from the loaded track data
     */
    private void createPlayer() {
        // Any failure is printed and leaves player null or unchanged; play tries creation again
        // when it finds player null.
        try {
            ByteArrayInputStream inStream = new ByteArrayInputStream(this.midiData);
            this.player = Manager.createPlayer(inStream, "audio/midi");
            this.player.realize();
            // Loops once by default; play overwrites this with loopCount.
            this.player.setLoopCount(1);
            inStream.close();
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    /**
     * Load track data
     *
     * @param trackData the array of bytes
     * @param format the format of track data
     */
    public void load(byte[] trackData, int format) throws IllegalArgumentException {
        if (trackData == null) {
            throw new IllegalArgumentException();
        }
        this.midiData = trackData;
        this.createPlayer();

        this.state = 1;
    }

    /**
     * Play a music track
     *
     * @param loopCount number of repetitions, 0 loops forever
     */
    public synchronized void playLooped(int loopCount) throws IllegalArgumentException {
        try {
            // Rewinds to the start if playback has moved, so a replay begins from the top; a
            // failure here is printed and playback still goes ahead.
            if (this.player != null && this.player.getMediaTime() != 0) {
                this.player.setMediaTime(0);
            }
        } catch (MediaException e) {
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
        // 0 becomes -1, which MMAPI treats as looping indefinitely; any other value, such as 3, is
        // passed on as it is.
        this.loopCount = (loopCount == 0 ? -1 : loopCount);
        this.play();
    }

    /**
     * Start playback
     */
    public synchronized void play() {
        try {
            // A non-zero toneFrequency plays a single tone through Manager.playTone at volume 100
            // and skips the MIDI player.
            if (toneFrequency != 0) {
                Manager.playTone(toneFrequency, toneDuration, 100);
            } else {
                if (player == null) {
                    createPlayer();
                }
                // Stops and frees another instance's player and prefetches this one; starting the
                // same player again skips this step.
                if (currentPlayer != null && currentPlayer != player) {
                    currentPlayer.stop();
                    currentPlayer.deallocate();
                    player.prefetch();
                }
                player.setLoopCount(loopCount);
                player.addPlayerListener(this);
                player.start();
                // Recorded only after start succeeds, because an exception above skips these
                // lines.
                currentPlayer = player;
                this.state = 0;
            }
        } catch (MediaException e) {
            System.out.println(e.toString());
        } catch (Exception e) {
            System.out.println(e.toString());
        }
    }

    public void playerUpdate(Player player, String event, Object eventData) {
        // Each registered listener receives a null player and a state code chosen by comparing
        // event with literal names: 0 for started, 1 for stopped or end of media, 3 for closed.
        // Other events are only printed, and the event name is printed once per listener.
        for (int i = 0; i < listeners.size(); i++) {
            MusicListener l = ((MusicListener) listeners.elementAt(i));
            System.out.println("Player state change: " + event);
            if (event == "started") {
                l.onPlayerState(null, 0);
            } else if (event == "stopped" || event == "endOfMedia") {
                l.onPlayerState(null, 1);
            } else if (event == "closed") {
                l.onPlayerState(null, 3);
            }
        }
    }
}

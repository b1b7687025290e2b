/*
 * Holds the global sound switch and plays MidiPlayer2 handles; playSound does nothing when sound
 * is off or the handle has no player, and the constructor stores itself as instance.
 */
import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;

public class SoundManager implements PlayerListener {
   /**
    * Read from and written to the language store by GameScreen2.
    */
   public static boolean soundEnabled = false;

   public static SoundManager instance;

   public static Player player = null;

   public static String resourcePath = "res60/";

   public SoundManager() {
      instance = this;
   }

   public void reset() {
   }

   public static void playSound(MidiPlayer2 handle) {
      playSound(handle, true);
   }

   public static void playSound(MidiPlayer2 handle, boolean loop) {
      if (soundEnabled && handle.player != null) {
         handle.player.playLooped(1);
      }
   }

   public void playerUpdate(Player pl, String event, Object data) {
   }
}

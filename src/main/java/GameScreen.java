import javax.microedition.lcdui.Graphics;

/**
 * The full-screen canvas that the MIDlet shows. Its loop thread ticks FrameTimer and repaints once
 * a frame; paint hands the Graphics to the game, and keys go to KeyState.
 */
public class GameScreen extends KeyCanvas implements Runnable {
    private Game game;

    /**
     * Integer division: at 30 frames a second this is 33 ms.
     */
    private int framePeriod = 1000 / FrameTimer.frameRate;

    /**
     * volatile, so a quit() called from another thread ends the loop.
     */
    private volatile boolean running = false;

    public GameScreen() {
        setFullScreenMode(true);
        GameState.activeScreen = this;
        game = AppHolder.app.createGame(getWidth(), getHeight());
    }

    public void setFrameRate(int fps) {
        FrameTimer.setFrameRate(fps);
        // fps must be above zero, or the division throws.
        framePeriod = 1000 / fps;
    }

    public void startLoop() {
        running = true;
        new Thread(this).start();
    }

    public void quit() {
        running = false;
    }

    public void run() {
        while (running) {
            FrameTimer.tick();
            repaint();
            // Blocks until paint has run, so frames never overlap. The sleep comes on top of each
            // frame's time.
            serviceRepaints();
            try {
                // An interrupt only cuts this sleep short; the loop carries on while running is
                // true.
                Thread.sleep(framePeriod);
            } catch (InterruptedException e) {
            }
        }
    }

    protected void paint(Graphics g) {
        game.render(g, getWidth());
    }

    protected void keyPressed(int keyCode) {
        KeyState.pressKey(keyCode);
    }

    protected void keyReleased(int keyCode) {
        KeyState.releaseKey(keyCode);
    }
}

import javax.microedition.lcdui.Graphics;

/**
 * Runs the current scene once a frame: its enter() is the per-frame update and its exit() the
 * per-frame draw. The first scene comes from createOverlay().
 */
public abstract class Game {
    public static Scene overlay = null;

    public static boolean paused = false;

    /**
     * Player2 scales its 176 and 208 design values by screenScale and designScale.
     */
    public Game(int screenWidth, int screenHeight) {
        new Renderer(screenWidth, screenHeight);
        Player2.screenScale = screenWidth;
        Player2.designScale = screenHeight;
        setScreen(createOverlay());
    }

    /**
     * The scene drawn is the one current after the update, so a scene switched to during the update
     * draws in the same frame.
     */
    public void render(Graphics g, int screenWidth) {
        Renderer.setGraphics(g);
        overlay.enter();
        overlay.exit();
        KeyState.clearPressedThisFrame();
    }

    protected abstract Scene createOverlay();

    public static void setScreen(Scene scene) {
        overlay = scene;
        scene.pause();
    }

    public static void pause() {
        paused = true;
    }

    public static void shutdown() {
        AppHolder.app.quit();
    }
}

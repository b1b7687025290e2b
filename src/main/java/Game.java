import javax.microedition.lcdui.Graphics;

/**
 * Runs the current scene once a frame, update() and then draw(). The first scene comes from
 * createFirstScene().
 */
public abstract class Game {
    public static Scene scene = null;

    public static boolean paused = false;

    /**
     * Player2 scales its 176 and 208 design values by screenScale and designScale.
     */
    public Game(int screenWidth, int screenHeight) {
        // The Renderer and both Player2 scales are set before createFirstScene, so the first
        // scene's start() already sees them.
        new Renderer(screenWidth, screenHeight);
        // screenScale takes the screen width and designScale the height, matching the 176 and 208
        // design values.
        Player2.screenScale = screenWidth;
        Player2.designScale = screenHeight;
        setScreen(createFirstScene());
    }

    /**
     * The scene drawn is the one current after the update, so a scene switched to during the update
     * draws in the same frame.
     */
    public void render(Graphics g, int screenWidth) {
        Renderer.setGraphics(g);
        scene.update();
        scene.draw();
        // Presses are cleared only after draw, so each press is seen by exactly one update.
        KeyState.clearPressedThisFrame();
    }

    protected abstract Scene createFirstScene();

    public static void setScreen(Scene scene) {
        Game.scene = scene;
        // start() runs on every switch, even when the same scene is set again.
        scene.start();
    }

    public static void pause() {
        paused = true;
    }

    public static void shutdown() {
        AppHolder.app.quit();
    }
}

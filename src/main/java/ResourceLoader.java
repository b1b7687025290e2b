/**
 * Loads the game screen's images and makes its customers, drinks and bonus-round cans on a thread
 * of its own, then starts the game and clears WhackAMoleScreen.loading.
 */
public class ResourceLoader extends Thread {
    private final WhackAMoleScreen screen;

    public ResourceLoader(WhackAMoleScreen screen) {
        this.screen = screen;
    }

    public void run() {
        // loading stays true until every step below has finished.
        WhackAMoleScreen.stageImage = Renderer.loadImage(GameScreen2.spritesImage);
        WhackAMoleScreen.mugsImage = Renderer.loadImage(GameScreen2.mugsImage);
        WhackAMoleScreen.tipImage = Renderer.loadImage(GameScreen2.tipImage);
        WhackAMoleScreen.girlsImage = Renderer.loadImage(GameScreen2.girlsImage);
        WhackAMoleScreen.sprayImage = Renderer.loadImage(GameScreen2.sprayName);
        // Four counters of four customers each.
        WhackAMoleScreen.customers = new Obstacle[16];
        for (int i = 0; i < WhackAMoleScreen.customers.length; i++) {
            WhackAMoleScreen.customers[i] = new Obstacle();
        }
        // At most 40 glasses can be on the counters at once.
        WhackAMoleScreen.mugs = new Slider[40];
        for (int i = 0; i < WhackAMoleScreen.mugs.length; i++) {
            WhackAMoleScreen.mugs[i] = new Slider();
        }
        // One flag per bonus-round can; slotIndex runs from 0 to 5.
        WhackAMoleScreen.slotLocked = new boolean[6];
        // restart() runs only once the images and the three arrays above exist.
        screen.restart();
        // Cleared last, and only after restart() has returned.
        WhackAMoleScreen.loading = false;
    }
}

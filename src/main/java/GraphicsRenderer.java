import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsRenderer implements ImageRenderer {

    public Graphics graphics;

    public GraphicsRenderer(Graphics graphics) {
        this.graphics = graphics;

    }

    /**
     * Forwards to GameState.drawRotatedRegion, keeping the argument order as it arrives.
     */
    public void drawImage(Image image, int transform, int x, int y, int anchor) {
        GameState.drawRotatedRegion(graphics, image, transform, x, y, anchor);
    }
}

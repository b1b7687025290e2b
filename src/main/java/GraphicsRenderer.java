/*
 * ImageRenderer that draws onto one Graphics, passing each image, position, anchor and transform
 * on to GameState.drawRotatedRegion.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

public class GraphicsRenderer implements ImageRenderer {

    public Graphics graphics;

    public GraphicsRenderer(Graphics graphics) {
        this.graphics = graphics;

    }

    public void drawImage(Image image, int x, int y, int anchor, int transform) {
        GameState.drawRotatedRegion(graphics, image, x, y, anchor, transform);
    }
}

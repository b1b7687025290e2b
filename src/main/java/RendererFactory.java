/*
 * Returns a GraphicsRenderer drawing onto the given Graphics as an ImageRenderer.
 */
import javax.microedition.lcdui.Graphics;

public class RendererFactory {

    static public ImageRenderer create(Graphics g) {
        return new GraphicsRenderer(g);

    }
}

/*
 * Draws an image at a position with an anchor and transform.
 */
import javax.microedition.lcdui.Image;

public interface ImageRenderer {
    void drawImage(Image image, int x, int y, int anchor, int transform);
}

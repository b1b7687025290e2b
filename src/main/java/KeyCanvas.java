import javax.microedition.lcdui.Canvas;

/**
 * A canvas whose keys can also be worked from code: pressKey and releaseKey deliver a key code as
 * if that key were pressed or released.
 */
public abstract class KeyCanvas extends Canvas {
    public void pressKey(int keyCode) {
        // Goes through the overridable handler, so a subclass's own keyPressed handles the code.
        keyPressed(keyCode);
    }

    public void releaseKey(int keyCode) {
        keyReleased(keyCode);
    }
}

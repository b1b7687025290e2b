/*
 * Checks the static Renderer against an 8x4 image, with the phone started once so lcdui images
 * work. Each test fills the screen black and then draws from a 4x1 strip of red, green, blue and
 * white. Tests cover clipping at the screen edges, mirror and flip flags, drawing from a source
 * Rect, and bitmap-font text that skips missing glyphs and wraps.
 */
import javax.microedition.lcdui.Image;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class RendererTest {
    private static final int R = 0xFF0000, G = 0x00FF00, B = 0x0000FF, W = 0xFFFFFF;

    private Image screen;
    private Image strip;

    /** Images come from the phone; the game's loop is stopped so that only the test draws. */
    @BeforeClass
    public static void phone() throws InterruptedException {
        Phone.start();
        AppHolder.app.quit();
        // Gives the stopped loop time to finish its last frame before any test draws.
        Thread.sleep(300);
    }

    @Before
    public void blackScreen() {
        screen = Image.createImage(8, 4);
        // Only the constructor's effect on Renderer's static state is used. It sets the 8x4 bounds
        // that clipping and text wrapping use.
        new Renderer(8, 4);
        Renderer.setGraphics(screen.getGraphics());
        Renderer.fillScreen(0);
        strip = Image.createRGBImage(new int[] {R, G, B, W}, 4, 1, false);
    }

    private int[] row(int y) {
        int[] pixels = new int[4];
        screen.getRGB(pixels, 0, 4, 0, y, 4, 1);
        for (int i = 0; i < 4; i++) {
            pixels[i] &= 0xFFFFFF;
        }
        return pixels;
    }

    @Test
    public void aRegionOverTheLeftEdgeIsCutAndItsSourceShiftedAndOneOutsideIsNotDrawn() {
        // At x -1 the first source column is cut and the source shifts by one, so green and blue
        // land at x 0 and 1. At x -5 the three-pixel region lies wholly off screen.
        Renderer.drawImageRegion(strip, -1, 0, 0, 0, 3, 1, 0);
        assertArrayEquals(new int[] {G, B, 0, 0}, row(0));
        Renderer.drawImageRegion(strip, -5, 1, 0, 0, 3, 1, 0);
        assertArrayEquals(new int[4], row(1));
        // The clip is back to the full 8-pixel width after clipped draws.
        assertEquals(8, Renderer.graphics.getClipWidth());
    }

    @Test
    public void aRegionOverTheBottomEdgeIsCutThere() {
        Image column = Image.createRGBImage(new int[] {R, G, B, W}, 1, 4, false);
        // At y 3 only the region's first row fits, so red is drawn at row 3 and nothing above it.
        Renderer.drawImageRegion(column, 0, 3, 0, 0, 1, 3, 0);
        assertEquals(R, row(3)[0]);
        assertEquals(0, row(2)[0]);
    }

    @Test
    public void flagOneMirrorsTheRegionAndFlagTwoFlipsIt() {
        Renderer.drawImageRegion(strip, 0, 0, 0, 0, 2, 1, 1);
        assertArrayEquals(new int[] {G, R, 0, 0}, row(0));
        Image column = Image.createRGBImage(new int[] {R, G, B, W}, 1, 4, false);
        // Flag 2 flips vertically, so the column's red and green draw as green over red.
        Renderer.drawImageRegion(column, 3, 1, 0, 0, 1, 2, 2);
        assertEquals(G, row(1)[3]);
        assertEquals(R, row(2)[3]);
    }

    @Test
    public void aRectIsMirroredOnBitOneOfItsFlagsOnly() {
        Renderer.drawImageInRect(strip, 0, 0, new Rect(0, 0, 2, 1), 1);
        Renderer.drawImageInRect(strip, 0, 1, new Rect(0, 0, 2, 1), 2);
        // Source x 1 drawn at x -1 cuts green and leaves blue at x 0. Flag 2 alone, on the second
        // row, does not mirror.
        Renderer.drawImageInRect(strip, -1, 2, new Rect(1, 0, 2, 1), 0);
        assertArrayEquals(new int[] {G, R, 0, 0}, row(0));
        assertArrayEquals(new int[] {R, G, 0, 0}, row(1));
        assertArrayEquals(new int[] {B, 0, 0, 0}, row(2));
    }

    @Test
    public void textSkipsCharactersWithoutAGlyphAndWrapsAtTheScreenEdge() {
        BitmapFont font = new BitmapFont() {
            public void load() {
            }
        };
        font.image = strip;
        font.glyphSize = new Size(1, 1);
        font.glyphs['a'] = new Size(0, 0);
        font.glyphs['b'] = new Size(1, 0);
        Renderer.drawText(font, "a?b\u0100", 0, 0);
        assertArrayEquals(new int[] {R, G, 0, 0}, row(0));
        // Eight 'a' fill the 8-pixel row, so 'b' wraps to x 0 one glyph height down, on row 2.
        Renderer.drawText(font, "aaaaaaaab", 0, 1);
        assertEquals(G, row(2)[0]);
    }
}

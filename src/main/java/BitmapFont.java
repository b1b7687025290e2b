import javax.microedition.lcdui.Image;

/**
 * A font drawn from an image of fixed-size glyph cells. glyphs[c] holds the source x (width) and y
 * (height) of character c, or null when the font has no glyph for it; glyphCount is the source y
 * offset of the glyph set in use.
 */
public abstract class BitmapFont {
    public Image image;
    public Size glyphSize = new Size();
    /**
     * Indexed by character code, so only codes 0 to 255 can have a glyph.
     */
    public Size[] glyphs = new Size[256];
    /**
     * Adding glyphCount to a glyph's y selects which glyph set is drawn.
     */
    public int glyphCount = 0;

    /**
     * Fills glyphSize and glyphs from the image.
     */
    public abstract void load();
}

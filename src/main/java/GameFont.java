import javax.microedition.lcdui.Image;

/**
 * The menu font. The image's top half holds the plain glyph set and its bottom half the highlighted
 * one; each set is the characters 32 to 255 in order, 16 to a row.
 */
public class GameFont extends BitmapFont {
    private static final int FIRST_CHAR = 32;
    private static final int COLUMNS = 16;
    /**
     * (256 - 32) / 16 = 14 rows for each glyph set.
     */
    private static final int ROWS = (256 - FIRST_CHAR) / COLUMNS;

    public GameFont(Image image) {
        this.image = image;
    }

    public void load() {
        // Each set is 14 rows high, so the cell height is the image height over 28. For example, a
        // 128 x 224 image gives 8 x 8 cells.
        glyphSize = new Size(image.getWidth() / COLUMNS, image.getHeight() / (2 * ROWS));
        for (int c = FIRST_CHAR; c < 256; c++) {
            // Example: 'A' (65) is index 33, so it lies at column 1, row 2. Codes below 32 keep a
            // null glyph.
            glyphs[c] = new Size((c - FIRST_CHAR) % COLUMNS * glyphSize.width,
                    (c - FIRST_CHAR) / COLUMNS * glyphSize.height);
        }
    }

    public Size cellSize() {
        return glyphSize;
    }
}

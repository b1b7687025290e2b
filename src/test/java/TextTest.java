/*
 * Checks the text helpers: TextUtil's split, replace, endsWithPunctuation and wrapText, plus
 * MainMenuScreen's line splitting and help-text layout. The phone is started once so MIDP fonts
 * can be measured.
 */
import javax.microedition.lcdui.Font;

import org.junit.BeforeClass;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class TextTest {
    /** Fonts come from the phone. */
    @BeforeClass
    public static void phone() {
        Phone.start();
    }

    @Test
    public void splitKeepsEmptyPiecesAndNeedsADelimiter() {
        // Empty pieces, including a trailing one, are kept, and delimiters may be longer than one
        // character. A null or empty delimiter returns the whole string.
        assertArrayEquals(new String[] {"a", "", "b", ""}, TextUtil.split("a,,b,", ","));
        assertArrayEquals(new String[] {"a", "b"}, TextUtil.split("a--b", "--"));
        assertArrayEquals(new String[] {"a,b"}, TextUtil.split("a,b", null));
        assertArrayEquals(new String[] {"a,b"}, TextUtil.split("a,b", ""));
    }

    @Test
    public void replaceSwapsEveryMatchLeftToRightAndTakesANullSubstituteAsEmpty() {
        assertEquals("a->b->c", TextUtil.replace("a.b.c", ".", "->"));
        // Matches are taken left to right without overlap, so "aaa" yields one "b" and a leftover
        // "a". A null target leaves the text unchanged.
        assertEquals("ba", TextUtil.replace("aaa", "aa", "b"));
        assertEquals("xy", TextUtil.replace("xay", "a", null));
        assertEquals("abc", TextUtil.replace("abc", null, "x"));
    }

    @Test
    public void onlyATrailingPunctuationMarkOrNewlineEndsWithPunctuation() {
        assertTrue(TextUtil.endsWithPunctuation("a\n"));
        assertFalse(TextUtil.endsWithPunctuation("a.b"));
        assertFalse(TextUtil.endsWithPunctuation(""));
    }

    @Test
    public void splitLinesKeepsEmptyLinesInsideAndDropsTheLastEmptyPiece() {
        // The empty piece after a final newline is dropped, and an empty string gives no lines.
        assertArrayEquals(new String[] {"a", "", "b"}, MainMenuScreen.splitLines("a\n\nb\n"));
        assertArrayEquals(new String[0], MainMenuScreen.splitLines(""));
    }

    @Test
    public void wrapBreaksAtTheWidthButKeepsAWordTooLongForIt() {
        // The width is the pixel width of "aaa bbb" in the small system font, so "ccc" must go to
        // a new line. A word wider than this stays whole, and an existing newline is kept.
        int width = Font.getFont(0, 0, 8).stringWidth("aaa bbb");
        assertEquals("aaa bbb\nccc", TextUtil.wrapText("aaa bbb ccc", width, 8));
        assertEquals("a bbbbbbbbbbbbbbbb\nc", TextUtil.wrapText("a bbbbbbbbbbbbbbbb c", width, 8));
        assertEquals("aa\nbb", TextUtil.wrapText("aa\nbb", width, 8));
    }

    @Test
    public void helpTextSetsApartDashLinesAndTheThirdLineAndRunsASentenceIntoTheNext() {
        String[] lines = MainMenuScreen.splitLines(MainMenuScreen.wrapText(
                new String[] {"Title", "", "Lead", "--- KEYS", "One.", "Two"}));
        assertEquals("Title", lines[0].trim());
        assertEquals("", lines[1]);
        // The lead line moves from index 2 to 3 and the dash line to 5, so blank lines are
        // inserted before each. The dash line is also reworked to "---  KEYS-".
        assertEquals("Lead", lines[3]);
        assertEquals("---  KEYS-", lines[5]);
        // A line ending in a full stop is joined directly to the next line, with no space.
        assertEquals("One.Two", lines[6].trim());
    }
}

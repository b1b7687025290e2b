/*
 * Checks the high-score path after game over. A score that places opens the letter editor on its
 * row, and the table is then saved to the record store as one "name:score" record per slot. A
 * score that does not place shows the table at once. Separate tests cover ranking against equal
 * scores and the letter alphabet.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class HighScoreTest {
    /** Plays level 1 and loses the last life with the given score. */
    private static HighScoreScreen gameOverWith(int score) {
        Phone.play();
        // The empty goes down counter 2 while the bartender stands at counter 1, so missing it
        // costs the last life and ends the game.
        Phone.between(() -> {
            WhackAMoleScreen.bartender.score = score;
            WhackAMoleScreen.bartender.setLives(1);
            WhackAMoleScreen.addMug(1, false);
        });
        Phone.waitFor("the high scores", () -> Game.scene instanceof HighScoreScreen);
        return (HighScoreScreen) Game.scene;
    }

    private static String storedScore(int slot) throws Exception {
        RecordStore store = RecordStore.openRecordStore(GameScreen2.scoresStoreName, false);
        // Record store IDs start at 1, so slot n is record n + 1.
        String record = new String(store.getRecord(slot + 1));
        store.closeRecordStore();
        return record;
    }

    @Test
    public void aScoreThatPlacesIsInsertedItsLettersEditedAndTheTableSaved() throws Exception {
        HighScoreScreen entry = gameOverWith(99999);
        assertEquals(1, entry.state);
        assertEquals(0, entry.selectedIndex);
        // Up and down change the letter under the cursor, while left and right move between the
        // three letters. The expected name is what these six taps give.
        Phone.tap(Phone.UP);
        Phone.tap(Phone.RIGHT);
        Phone.tap(Phone.DOWN);
        Phone.tap(Phone.LEFT);
        Phone.tap(Phone.LEFT);
        Phone.tap(Phone.UP);
        assertEquals("B9\u00c0", GameScreen2.highScores[0].text);
        Phone.tap(Phone.RIGHT);
        // The entry stays in state 1 through two SELECTs. The third saves the table and shows it
        // in state 0.
        Phone.tap(Phone.SELECT);
        Phone.tap(Phone.SELECT);
        assertEquals(1, entry.state);
        Phone.tap(Phone.SELECT);
        assertEquals(0, entry.state);
        assertEquals("B9\u00c0:99999", storedScore(0));
        // The right soft key goes back to the menu with item 1 selected.
        Phone.tap(Phone.RIGHT_SOFT);
        Phone.waitFor("the menu", Phone::menuShown);
        assertEquals(1, ((MainMenuScreen) Game.scene).selectedItem);
    }

    @Test
    public void aScoreThatDoesNotPlaceShowsTheTableAtOnce() throws Exception {
        Phone.startToMenu();
        // Every slot is filled with 9000 and saved. A game ending on an equal 9000 then ranks
        // below them all, gets no row (selectedIndex -1) and leaves slot 9's record unchanged.
        for (int i = 0; i < GameScreen2.highScores.length; i++) {
            GameScreen2.highScores[i] = new NameCount("ZZZ", 9000);
        }
        GameScreen2.saveScores();
        HighScoreScreen table = gameOverWith(9000);
        assertEquals(0, table.state);
        assertEquals(-1, table.selectedIndex);
        assertEquals("ZZZ:9000", storedScore(9));
    }

    @Test
    public void aNewScoreRanksBelowEqualOnesAndPushesTheLastOff() {
        // The scores are 100, 90 down to 10. The new 80 goes below N2's equal 80 at index 3, N3
        // moves to 4, and N9 drops off, leaving N8 last. An equal 10 does not place.
        GameScreen2.highScores = new NameCount[LocaleStrings.highScoreSlots.length];
        for (int i = 0; i < GameScreen2.highScores.length; i++) {
            GameScreen2.highScores[i] = new NameCount("N" + i, 100 - 10 * i);
        }
        assertEquals(3, GameScreen2.addHighScore("NEW", 80));
        assertEquals("N3", GameScreen2.highScores[4].text);
        assertEquals("N8", GameScreen2.highScores[9].text);
        assertEquals(-1, GameScreen2.addHighScore("LOW", 10));
    }

    @Test
    public void lettersStepThroughTheirOwnAlphabetAndWrap() {
        // 'ß' wraps forward to 'A', and 'A' back to 'ß'. 'z' steps on to '0'. '#', which is in
        // neither alphabet, comes back unchanged.
        assertEquals('B', HighScoreScreen.nextChar('A'));
        assertEquals('A', HighScoreScreen.nextChar('\u00df'));
        assertEquals('\u00df', HighScoreScreen.previousChar('A'));
        assertEquals('0', HighScoreScreen.nextChar('z'));
        assertEquals('y', HighScoreScreen.previousChar('z'));
        assertEquals('#', HighScoreScreen.nextChar('#'));
    }
}

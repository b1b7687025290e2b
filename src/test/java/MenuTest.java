/*
 * Exercises the main menu and the screens it opens by driving the headless phone through Phone,
 * which restarts the MIDlet for each test while static fields and record stores carry over. Keys
 * go to the display's event thread between frames. Assertions read the menu's selectedItem,
 * Game.scene, GameScreen2's static settings and the language store. That store holds one record: a
 * language byte followed by a sound byte.
 */
import javax.microedition.rms.RecordStore;

import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class MenuTest {
    /**
     * Opens the language store without creating it and reads record 1. Any exception, including a
     * store that was never written, yields null, so a comparison against this value also catches
     * settings that were never saved.
     */
    private static byte[] storedSettings() {
        try {
            RecordStore store = RecordStore.openRecordStore(GameScreen2.langStoreName, false);
            byte[] record = store.getRecord(1);
            store.closeRecordStore();
            return record;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Leaves a sub-screen with the right soft key and checks that the menu comes back on the item
     * that opened it, for example item 5 after the help screen.
     */
    private static void back(int item) {
        Phone.tap(Phone.RIGHT_SOFT);
        Phone.waitFor("the menu", Phone::menuShown);
        assertEquals(item, ((MainMenuScreen) Game.scene).selectedItem);
    }

    @Test
    public void upAndDownWrapOverItemsOneToSixAndSelectFiveOrTheLeftSoftKeyActivate() {
        MainMenuScreen menu = Phone.startToMenu();
        // Only UP is tapped here, so reaching item 1 from any start relies on the menu wrapping.
        while (menu.selectedItem != 1) {
            Phone.tap(Phone.UP);
        }
        // UP from item 1 lands on 6, which shows the wrap skips item 0.
        Phone.tap(Phone.UP);
        assertEquals("item 0 stays hidden", 6, menu.selectedItem);
        Phone.tap(Phone.DOWN);
        assertEquals(1, menu.selectedItem);
        // The character code '8' goes to pressKey like a key code. It must leave the selection on
        // 1.
        Phone.tap('8');
        assertEquals("2 and 8 do not move the menu", 1, menu.selectedItem);
        for (int key : new int[] {Phone.SELECT, '5', Phone.LEFT_SOFT}) {
            // Game.scene is cast again on each pass rather than reusing menu, because back() waits
            // on whatever menu Game.scene holds after help closes.
            MainMenuScreen shown = (MainMenuScreen) Game.scene;
            while (shown.selectedItem != 5) {
                Phone.tap(Phone.DOWN);
            }
            Phone.tap(key);
            assertTrue(Game.scene instanceof CreditsScreen);
            back(5);
        }
    }

    @Test
    public void highScoreTableIsLoadedFromTheStoreAtStartAndTheRightSoftKeyReturns() throws Exception {
        Phone.startToMenu();
        // Passing true creates the scores store if needed. The records go in after a first start,
        // and the second start loads the table from them.
        RecordStore store = RecordStore.openRecordStore(GameScreen2.scoresStoreName, true);
        // Each record is name:count. "CD:many" has no number, so reading stops there and entries 2
        // and 3 both keep the "---" placeholder, even though "EF:7" follows.
        for (String record : new String[] {"XYZ:4321", "AB:99", "CD:many", "EF:7"}) {
            store.addRecord(record.getBytes(), 0, record.length());
        }
        store.closeRecordStore();
        Phone.startToMenu();
        Phone.choose(2);
        HighScoreScreen table = (HighScoreScreen) Game.scene;
        assertEquals(0, table.state);
        assertEquals("XYZ", GameScreen2.highScores[0].text);
        assertEquals(4321, GameScreen2.highScores[0].count);
        assertEquals("short names are padded", "AB ", GameScreen2.highScores[1].text);
        assertEquals("a bad count ends the read", "---", GameScreen2.highScores[2].text);
        assertEquals("---", GameScreen2.highScores[3].text);
        back(2);
    }

    @Test
    public void languageWrapsAndANewOneIsAppliedAndSaved() {
        Phone.startToMenu();
        Phone.choose(3);
        assertTrue(Game.scene instanceof DifficultyScreen);
        int language = GameScreen2.language;
        Phone.tap(Phone.UP);
        // UP steps back one of five languages with wrap, so language 0 becomes 4.
        assertEquals((language + 4) % 5, GameScreen2.language);
        Phone.tap(Phone.DOWN);
        Phone.tap(Phone.DOWN);
        // The two DOWN taps undo the UP and then step forward once. From 0 this goes 4, 0, 1.
        int chosen = (language + 1) % 5;
        assertEquals(chosen, GameScreen2.language);
        Phone.tap(Phone.SELECT);
        Phone.waitFor("the menu", Phone::menuShown);
        // Captures the menu texts after confirming, then reloads the chosen locale. Equal arrays
        // show the new language was already in effect.
        String[] texts = LocaleStrings.menuItems;
        LocaleStrings.loadLocale(chosen);
        assertArrayEquals(LocaleStrings.menuItems, texts);
        assertEquals(chosen, storedSettings()[0]);
    }

    @Test
    public void confirmingTheSameLanguageReturnsWithoutSaving() {
        Phone.startToMenu();
        byte[] stored = storedSettings();
        Phone.choose(3);
        // Flips the sound flag once the language screen is up. Had confirming the unchanged
        // language saved settings, the sound byte would differ from the earlier snapshot.
        Phone.between(() -> SoundManager.soundEnabled = !SoundManager.soundEnabled);
        Phone.tap(Phone.SELECT);
        Phone.waitFor("the menu", Phone::menuShown);
        assertEquals(3, ((MainMenuScreen) Game.scene).selectedItem);
        assertArrayEquals(stored, storedSettings());
    }

    @Test
    public void soundToggleIsSavedWithTheLanguage() {
        Phone.startToMenu();
        boolean sound = SoundManager.soundEnabled;
        Phone.choose(4);
        assertEquals(!sound, SoundManager.soundEnabled);
        // The record is two bytes: the language, then 1 for sound on and 0 for off. After the
        // toggle, sound on before gives 0.
        assertArrayEquals(new byte[] {(byte) GameScreen2.language, (byte) (sound ? 0 : 1)}, storedSettings());
    }

    @Test
    public void storedSettingsAreClampedToTheFiveLanguagesAndOverwrittenInPlace() throws Exception {
        Phone.startToMenu();
        // Saving first makes sure record 1 exists before setRecord replaces it.
        GameScreen2.saveSettings();
        RecordStore store = RecordStore.openRecordStore(GameScreen2.langStoreName, false);
        // A language byte of 9 clamps to 4 and -3 clamps to 0. The second byte sets sound: 1 on, 0
        // off.
        store.setRecord(1, new byte[] {9, 1}, 0, 2);
        GameScreen2.loadSettings();
        assertEquals(4, GameScreen2.language);
        assertTrue(SoundManager.soundEnabled);
        store.setRecord(1, new byte[] {-3, 0}, 0, 2);
        GameScreen2.loadSettings();
        assertEquals(0, GameScreen2.language);
        assertFalse(SoundManager.soundEnabled);
        GameScreen2.saveSettings();
        // Saving again rewrites record 1 rather than adding a record, so the count stays 1.
        assertEquals(1, store.getNumRecords());
        store.closeRecordStore();
    }

    @Test
    public void helpIsWrappedToTheScreenAndScrollsWhileUpOrDownIsHeld() {
        Phone.startToMenu();
        Phone.choose(5);
        CreditsScreen help = (CreditsScreen) Game.scene;
        for (String line : LocaleStrings.helpStrings) {
            // Each trimmed help line must fit within menuX pixels in the menu font.
            assertTrue(line, MainMenuScreen.menuFont.stringWidth(line.trim()) <= MainMenuScreen.menuX);
        }
        Phone.press(Phone.DOWN);
        // Five frames with DOWN held must scroll. The three frames after release must leave the
        // offset unchanged.
        Phone.frames(5);
        Phone.release(Phone.DOWN);
        int scrolled = help.scrollOffset;
        assertTrue(scrolled > 0);
        Phone.frames(3);
        assertEquals(scrolled, help.scrollOffset);
        Phone.press(Phone.UP);
        Phone.waitFor("the top", () -> help.scrollOffset == 0);
        // Two more frames with UP held at the top show the offset does not go below 0.
        Phone.frames(2);
        Phone.release(Phone.UP);
        assertEquals(0, help.scrollOffset);
        back(5);
    }

    @Test
    public void exitDestroysTheMidletAndStopsTheLoop() throws InterruptedException {
        MainMenuScreen menu = Phone.startToMenu();
        while (menu.selectedItem != 6) {
            Phone.tap(Phone.DOWN);
        }
        KeyCanvas screen = GameState.activeScreen;
        // Calls pressKey directly rather than Phone.press, since press waits for a frame
        // afterwards and no frame comes once the game exits.
        Phone.between(() -> screen.pressKey(Phone.SELECT));
        Phone.waitFor("the MIDlet to go", () -> !(MIDletBridge.getCurrentMIDlet() instanceof TapperMIDlet));
        // An unchanged elapsedMillis after 300 ms shows the frame loop has stopped.
        int time = FrameTimer.elapsedMillis;
        Thread.sleep(300);
        assertEquals(time, FrameTimer.elapsedMillis);
    }

    @Test
    public void keyFlashTaskTapsTheSoftKeyOfTheSelectedOptionOnTheActiveScreen() {
        MainMenuScreen menu = Phone.startToMenu();
        while (menu.selectedItem != 5) {
            Phone.tap(Phone.DOWN);
        }
        // With item 5 selected, option 2 opens help as the left soft key does. Option 1 then
        // returns to the menu as the right soft key does.
        MenuCanvas.selectedOption = 2;
        new KeyFlashTask(null).run();
        Phone.waitFor("help", () -> Game.scene instanceof CreditsScreen);
        MenuCanvas.selectedOption = 1;
        new KeyFlashTask(null).run();
        Phone.waitFor("the menu", Phone::menuShown);
    }
}

/*
 * Follows the game's first start from the logos and credits through the one-time language screen
 * to the menu. It must run before anything else in the JVM starts the game, because later starts
 * skip the intro.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest {
    @Test
    public void introShowsLogosAndCreditsThenAsksForTheLanguageOnceThenTheMenu() {
        Phone.start();
        MainMenuScreen intro = (MainMenuScreen) Game.scene;
        Phone.waitFor("the first logo", () -> intro.panelImage != null);
        Phone.frames(2);
        // Two frames after the first logo, the pixel at (88, 116) below it must not be white.
        assertNotEquals("the copyright line under the logo", 0xFFFFFF, Phone.pixel(88, 116));
        // This DOWN tap during the intro must leave the menu on item 1.
        Phone.tap(Phone.DOWN);
        Phone.waitFor("the second logo", () -> intro.dialogImage != null);
        Phone.waitFor("the third logo", () -> intro.popupImage != null);
        Phone.waitFor("the credits", () -> intro.popupImage == null && GameScreen2.timeRemaining > 0);
        assertNull(intro.logoImage);
        Phone.waitFor("the language screen", () -> Game.scene instanceof DifficultyScreen);
        assertEquals(0, GameScreen2.timeRemaining);
        assertEquals("keys are ignored during the intro", 1, intro.selectedItem);
        Phone.tap(Phone.SELECT);
        Phone.waitFor("the menu", Phone::menuShown);
        // Five more frames on the menu show the language screen does not come back.
        Phone.frames(5);
        assertTrue("the language is asked for once", Game.scene instanceof MainMenuScreen);
    }
}

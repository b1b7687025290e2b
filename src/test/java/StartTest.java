import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class StartTest {
    @Test
    public void introShowsThreeLogosAndTheCreditsThenTheMenu() {
        Phone.start();
        MainMenuScreen menu = (MainMenuScreen) Game.overlay;
        Phone.waitFor("the first logo", () -> menu.panelImage != null);
        Phone.tap(Phone.DOWN);
        Phone.waitFor("the second logo", () -> menu.dialogImage != null);
        Phone.waitFor("the third logo", () -> menu.popupImage != null);
        Phone.waitFor("the credits", () -> menu.popupImage == null && GameScreen2.timeRemaining > 0);
        assertNull(menu.logoImage);
        Phone.waitFor("the menu", () -> menu.logoImage != null);
        assertEquals(0, GameScreen2.timeRemaining);
        assertEquals("keys are ignored during the intro", 1, menu.selectedItem);
    }
}

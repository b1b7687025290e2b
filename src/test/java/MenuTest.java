import org.junit.Test;

import static org.junit.Assert.assertTrue;

public class MenuTest {
    @Test
    public void keyFlashTaskTapsTheSoftKeyOfTheSelectedOptionOnTheActiveScreen() {
        Phone.startToMenu();
        MainMenuScreen menu = (MainMenuScreen) Game.overlay;
        while (menu.selectedItem != 5) {
            Phone.tap(Phone.DOWN);
        }
        MenuCanvas.selectedOption = 2;
        new KeyFlashTask(null).run();
        Phone.waitFor("help", () -> Game.overlay instanceof CreditsScreen);
        MenuCanvas.selectedOption = 1;
        new KeyFlashTask(null).run();
        Phone.waitFor("the menu", Phone::menuShown);
        assertTrue(Game.overlay instanceof MainMenuScreen);
    }
}

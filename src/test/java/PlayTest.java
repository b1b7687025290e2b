import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class PlayTest {
    @Before
    public void playLevelOne() {
        Phone.play();
    }

    private static int drinks() {
        int drinks = 0;
        for (int i = 0; i < WhackAMoleScreen.spriteCount; i++) {
            if (WhackAMoleScreen.sprites[i].direction == 0) {
                drinks++;
            }
        }
        return drinks;
    }

    @Test
    public void selectFillsAGlassAndSendsItDrinkAfterDrink() {
        for (int drink = 0; drink < 2; drink++) {
            Phone.press(Phone.SELECT);
            Phone.waitFor("a full glass", () -> WhackAMoleScreen.state.hopStep == 4);
            Phone.release(Phone.SELECT);
            int before = drinks();
            Phone.tap(Phone.SELECT);
            assertEquals(before + 1, drinks());
        }
    }

    @Test
    public void customerWhoReachesTheBartenderSlidesHimAlongTheCounter() {
        Obstacle customer = WhackAMoleScreen.moles[0];
        Phone.between(() -> customer.fixedX = (long) (Player2.maxX[0] - 11) << 16);
        Phone.waitFor("the customer at the bartender", () -> WhackAMoleScreen.answerSprite == customer);
        int reached = customer.position.width;
        Phone.waitFor("the slide", () -> WhackAMoleScreen.riseProgress > 1000);
        assertTrue(customer.position.width < reached - 20);
    }
}

/*
 * Plays level 1 on the phone and checks each way a life is lost. These are a missed empty, a drink
 * falling off the far end, and a customer reaching the bartender. It also checks the life icons
 * and the game over that leads to the high scores. waitForTheLevelAgain waits for both brokenMug
 * and customerAtBar to be cleared.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LifeTest {
    @Before
    public void playLevelOne() {
        Phone.play();
    }

    private static Player2 bartender() {
        return WhackAMoleScreen.bartender;
    }

    /** An empty glass slides down counter 2 while the bartender tends counter 1. */
    private static void missAnEmpty() {
        Phone.between(() -> WhackAMoleScreen.addMug(1, false));
    }

    private static void waitForTheLevelAgain() {
        Phone.waitFor("the level again", () -> WhackAMoleScreen.brokenMug == null && WhackAMoleScreen.customerAtBar == null);
    }

    @Test
    public void aMissedEmptyTakesALifeAndRestartsTheLevel() {
        // Customer 0 is first moved to x 60, so that the restart can be seen putting it back at
        // minX.
        Phone.between(() -> WhackAMoleScreen.customers[0].fixedX = 60L << 16);
        missAnEmpty();
        Phone.waitFor("the miss", () -> WhackAMoleScreen.brokenMug != null);
        assertEquals(2, bartender().getLives());
        waitForTheLevelAgain();
        assertEquals(Player2.minX[0], WhackAMoleScreen.customers[0].position.width);
        assertEquals(0, WhackAMoleScreen.mugCount);
    }

    @Test
    public void aDrinkThatFallsOffTheFarEndTakesALife() {
        Obstacle customer = WhackAMoleScreen.customers[0];
        // The customer is put 60 px past minX, out of the door, so the drink passes it and falls.
        Phone.between(() -> customer.fixedX = (long) (Player2.minX[0] - 60) << 16);
        PlayTest.sendDrink();
        Phone.waitFor("the fall", () -> WhackAMoleScreen.brokenMug != null);
        assertEquals(2, WhackAMoleScreen.brokenMug.direction);
        assertEquals(2, bartender().getLives());
    }

    @Test
    public void aCustomerWhoReachesTheBartenderTakesALifeAndSlidesHimAlongTheCounter() {
        Obstacle customer = WhackAMoleScreen.customers[0];
        Phone.between(() -> customer.fixedX = (long) (Player2.maxX[0] - 11) << 16);
        Phone.waitFor("the customer at the bartender", () -> WhackAMoleScreen.customerAtBar == customer);
        assertEquals(2, bartender().getLives());
        int reached = customer.position.width;
        // During the slide, riseProgress climbs past 1000, and by then the customer has been
        // pushed back more than 20 px.
        Phone.waitFor("the slide", () -> WhackAMoleScreen.riseProgress > 1000);
        assertTrue(customer.position.width < reached - 20);
        waitForTheLevelAgain();
    }

    @Test
    public void theLifeIconsCountDownAndWithNoneLeftGameOverShowsThenTheHighScores() {
        // The pixel at (88, 152) is sampled as background before any loss. The icons at (44, 12)
        // and (36, 12) are white, and one turns to background with each life lost.
        int background = Phone.pixel(88, 152);
        for (int lives = 3; lives > 1; lives--) {
            assertEquals(0xFFFFFF, Phone.pixel(44, 12));
            assertEquals(lives == 3 ? 0xFFFFFF : background, Phone.pixel(36, 12));
            missAnEmpty();
            Phone.waitFor("the miss", () -> WhackAMoleScreen.brokenMug != null);
            waitForTheLevelAgain();
            // Two frames let the icons redraw before they are sampled again.
            Phone.frames(2);
        }
        assertEquals(background, Phone.pixel(44, 12));
        missAnEmpty();
        Phone.waitFor("game over", () -> WhackAMoleScreen.gameOver && WhackAMoleScreen.phaseTimer < 3000);
        Phone.frames(2);
        // Once the game is over, the pixel at (88, 152) no longer matches the background sampled
        // before.
        assertNotEquals(background, Phone.pixel(88, 152));
        Phone.waitFor("the high scores", () -> Game.scene instanceof HighScoreScreen);
        assertNull(WhackAMoleScreen.brokenMug);
    }
}

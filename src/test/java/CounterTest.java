/*
 * Steps Player2.update and Obstacle.update by hand and checks the results against the shared
 * static fields of WhackAMoleScreen. Every test starts from level(), which resets those fields
 * because they outlive each test. Customers are placed at a chosen x in 16.16 fixed point, so one
 * pixel is 65536 and a step of 16384 is a quarter pixel.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * The rules of the bartender, the customers and the glasses, run frame by frame without the phone.
 */
public class CounterTest {
    private Player2 bartender;

    @Before
    public void levelOne() {
        level(0);
    }

    /**
     * Sets the scales before the Player2 is built and its counter bounds computed, so minX and
     * maxX come out for a 176 by 208 screen.
     */
    private void level(int index) {
        Player2.screenScale = 176;
        Player2.designScale = 208;
        // Each frame counts as 100 ms, ten frames a second. So 10 updates are one second, and 50
        // are five.
        FrameTimer.frameDelta = 100;
        SoundManager.soundEnabled = false;
        KeyState.clearAllKeys();
        KeyState.clearPressedThisFrame();
        WhackAMoleScreen.levelIndex = index;
        WhackAMoleScreen.elapsed = 0;
        WhackAMoleScreen.brokenMug = null;
        WhackAMoleScreen.customerAtBar = null;
        WhackAMoleScreen.tipShown = false;
        WhackAMoleScreen.tipLeft = false;
        WhackAMoleScreen.customerCount = 0;
        WhackAMoleScreen.mugCount = 0;
        WhackAMoleScreen.mugs = new Slider[40];
        for (int i = 0; i < 40; i++) {
            WhackAMoleScreen.mugs[i] = new Slider();
        }
        bartender = WhackAMoleScreen.bartender = new Player2();
        bartender.reset();
        bartender.computeRowBounds();
    }

    private void frames(int n) {
        for (int i = 0; i < n; i++) {
            bartender.update();
            // Clearing after each update, as Game.render does, makes a held key count as pressed
            // only in its first frame.
            KeyState.clearPressedThisFrame();
        }
    }

    private static Obstacle customer(int type, int x) {
        Obstacle customer = new Obstacle();
        customer.spawn(type, 0, 0);
        // The x is shifted into 16.16; for example, 40 becomes 2621440. The update then copies the
        // whole-pixel part into position.width.
        customer.fixedX = (long) x << 16;
        customer.update();
        return customer;
    }

    @Test
    public void onlyAFullGlassIsSent() {
        // -5 is the select key. A second press while the glass is filling (state 3) sends nothing.
        // After three more frames pourStep is 4, and only then does a fresh press send one mug
        // with direction 0, a drink.
        KeyState.pressKey(-5);
        frames(1);
        KeyState.releaseKey(-5);
        frames(1);
        KeyState.pressKey(-5);
        frames(1);
        assertEquals("a glass not yet full keeps filling", 3, bartender.state);
        frames(3);
        assertEquals(4, bartender.pourStep);
        KeyState.releaseKey(-5);
        frames(1);
        KeyState.pressKey(-5);
        frames(1);
        KeyState.releaseKey(-5);
        assertEquals(1, WhackAMoleScreen.mugCount);
        assertEquals(0, WhackAMoleScreen.mugs[0].direction);
        frames(3);
        assertEquals(0, bartender.state);
    }

    @Test
    public void theWalkStaysOnTheCounterInBothDirectionsOfLevel() {
        // Index 3 is a level in the other direction. There the walk runs from maxX - 12 to minX -
        // 12, so left and right end positions trade places. Sixty frames are enough to reach
        // either end.
        for (int index : new int[] {0, 3}) {
            level(index);
            KeyState.pressKey(-3);
            frames(60);
            KeyState.releaseKey(-3);
            int left = bartender.position.width;
            KeyState.pressKey(-4);
            frames(60);
            KeyState.releaseKey(-4);
            int right = bartender.position.width;
            if (index == 0) {
                assertEquals(Player2.minX[0], left);
                assertEquals(Player2.maxX[0], right);
            } else {
                assertEquals(Player2.maxX[0] - 12, left);
                assertEquals(Player2.minX[0] - 12, right);
            }
        }
    }

    @Test
    public void aTipScoresOnlyOnItsCounterAndWithinReach() {
        // The tip starts at maxX - 20, out of reach. It is then moved to 6 px left of the
        // bartender, but on counter row 1 it still scores nothing. Only on row 0 does it give
        // 3000.
        Obstacle customer = customer(0, Player2.maxX[0] - 20);
        WhackAMoleScreen.leaveTip(customer);
        frames(1);
        assertEquals("out of reach", 0, bartender.getScore());
        WhackAMoleScreen.tipPosition.width = bartender.position.width - 6;
        WhackAMoleScreen.tipRow = 1;
        frames(1);
        assertEquals("on another counter", 0, bartender.getScore());
        WhackAMoleScreen.tipRow = 0;
        frames(1);
        assertEquals(3000, bartender.getScore());
    }

    @Test
    public void pointsAddALifeEvery60000AndPastFourTheCountJumpsToSix() {
        // At 19999 there are still 3 lives; reaching 20000 adds one. At 80000 the expected count
        // is 6, not 5.
        bartender.addScore(19999);
        assertEquals(3, bartender.getLives());
        bartender.addScore(1);
        assertEquals(4, bartender.getLives());
        bartender.addScore(60000);
        assertEquals(6, bartender.getLives());
    }

    @Test
    public void aCustomerWalksForASecondThenWaitsForItsTypesDelay() {
        // Type 3 walks until state 1 (waiting); the expected x counts nine quarter-pixel steps. It
        // then stays at that x for 14 more updates and walks again on the 15th.
        Obstacle customer = customer(3, 40);
        for (int i = 0; i < 9; i++) {
            customer.update();
        }
        assertEquals(1, customer.state);
        assertEquals((40 << 16) + 9 * 16384, customer.fixedX);
        for (int i = 0; i < 14; i++) {
            customer.update();
        }
        assertEquals(1, customer.state);
        assertEquals((40 << 16) + 9 * 16384, customer.fixedX);
        customer.update();
        assertEquals(0, customer.state);
    }

    @Test
    public void customersSpeedUpWithPlayTimeToTenTimesAtMost() {
        // An elapsed of 600000 ms, ten minutes of play, doubles the step to 32768. A hundred times
        // that time still only gives ten times the step.
        Obstacle customer = customer(0, 40);
        long before = customer.fixedX;
        WhackAMoleScreen.elapsed = 600000;
        customer.update();
        assertEquals(2 * 16384, customer.fixedX - before);
        WhackAMoleScreen.elapsed = 60000000;
        before = customer.fixedX;
        customer.update();
        assertEquals(10 * 16384, customer.fixedX - before);
    }

    @Test
    public void aCustomerOutOfTheDoorScoresByTypeOnce() {
        // Each customer starts 5 px past minX, out of the door. Two updates in a row add the
        // type's points just once.
        int[] points = {50, 250, 100, 150};
        for (int type = 0; type < 4; type++) {
            Obstacle customer = customer(type, 40);
            int score = bartender.getScore();
            customer.fixedX = (long) (Player2.minX[0] - 5) << 16;
            customer.update();
            customer.update();
            assertEquals(score + points[type], bartender.getScore());
        }
    }

    @Test
    public void aCustomerNearTheTapHoldsTheBartenderAndTakesALife() {
        // From maxX - 13, a move of 2 px puts the customer at maxX - 11. That reaches the
        // bartender, sets customerAtBar and takes one of the three lives.
        Obstacle customer = customer(0, Player2.maxX[0] - 13);
        assertNull(WhackAMoleScreen.customerAtBar);
        customer.fixedX += 2 << 16;
        customer.update();
        assertSame(customer, WhackAMoleScreen.customerAtBar);
        assertEquals(2, bartender.getLives());
    }

    @Test
    public void aPushBackCovers25To59PercentAndSendsAnEmptyOnlyIfItEndsInside() {
        // From x 120, fifty random push-backs must each end between 25% and 59% of the counter
        // length to the left. A customer that ends inside, forced to 80, sends an empty with
        // direction 1 at its own x. One pushed from minX + 2 runs out of the door and sends none.
        // It runs first, so a mugCount of 0 proves it sent nothing.
        int length = Player2.maxX[0] - Player2.minX[0];
        for (int i = 0; i < 50; i++) {
            Obstacle customer = customer(0, 120);
            customer.prepareDash();
            assertTrue(customer.targetX >= 120 - 59 * length / 100 && customer.targetX <= 120 - 25 * length / 100);
        }
        Obstacle inside = customer(0, 120);
        inside.prepareDash();
        inside.targetX = 80;
        Obstacle outside = customer(0, Player2.minX[0] + 2);
        outside.prepareDash();
        while (outside.state == 2) {
            outside.update();
        }
        assertEquals(0, WhackAMoleScreen.mugCount);
        while (inside.state == 2) {
            inside.update();
        }
        assertEquals(1, WhackAMoleScreen.mugCount);
        assertEquals(1, WhackAMoleScreen.mugs[0].direction);
        assertEquals(inside.position.width, WhackAMoleScreen.mugs[0].position.width);
    }

    @Test
    public void aFrozenCustomerWaitsFiveSeconds() {
        Obstacle customer = customer(0, 40);
        // State 3 is frozen. After 49 frames of 100 ms it has not moved from x 40, and the 50th
        // frame, five seconds in, returns it to walking.
        customer.startCooldown();
        for (int i = 0; i < 49; i++) {
            customer.update();
        }
        assertEquals(3, customer.state);
        assertEquals(40, customer.position.width);
        customer.update();
        assertEquals(0, customer.state);
    }

    @Test
    public void aDrinkRunsToTheDoorAndOffItTakesALife() {
        for (int index : new int[] {0, 3}) {
            level(index);
            // addMug returns the slot of the new glass. A drink moves 4 px per update: -4 << 16 on
            // level 0 and +4 << 16 on level 3. When it goes inactive it becomes brokenMug with
            // direction 2 and costs a life.
            Slider drink = WhackAMoleScreen.mugs[WhackAMoleScreen.addMug(0, true)];
            long start = drink.fixedPosition;
            drink.update();
            assertEquals(index == 0 ? -4 << 16 : 4 << 16, drink.fixedPosition - start);
            while (drink.active) {
                drink.update();
            }
            assertSame(drink, WhackAMoleScreen.brokenMug);
            assertEquals(2, drink.direction);
            assertEquals(2, bartender.getLives());
        }
    }

    @Test
    public void anEmptyRunsToTheTapAndPastItTakesALife() {
        Slider empty = WhackAMoleScreen.mugs[WhackAMoleScreen.addMug(0, false)];
        // Placed 2 px short of the tap end. The first update leaves it on the counter, and the
        // second breaks it.
        empty.fixedPosition = (long) (Player2.maxX[0] - 2) << 16;
        empty.update();
        assertNull(WhackAMoleScreen.brokenMug);
        empty.update();
        assertSame(empty, WhackAMoleScreen.brokenMug);
        assertEquals(2, bartender.getLives());
    }
}

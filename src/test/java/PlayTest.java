/*
 * Plays level 1 before every test, then checks the bartender's moves, drinks, customers, scoring,
 * level changes, pausing and sound. Tests act through key taps and through edits to
 * WhackAMoleScreen's static state. Phone.between runs those edits on the event thread so they land
 * between frames. Mugs with direction 0 are full glasses going out and direction 1 are empties
 * coming back.
 */
import org.junit.Before;
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class PlayTest {
    /** A MIDI player that only counts the times it is started. */
    static class CountingPlayer extends MidiPlayer {
        int plays;

        CountingPlayer() {
            super(new byte[0], 1);
        }

        public synchronized void playLooped(int loopCount) {
            plays++;
        }
    }

    @Before
    public void playLevelOne() {
        Phone.play();
    }

    private static Player2 bartender() {
        return WhackAMoleScreen.bartender;
    }

    /**
     * Counts only outgoing full glasses among the first mugCount mugs.
     */
    private static int drinks() {
        int drinks = 0;
        for (int i = 0; i < WhackAMoleScreen.mugCount; i++) {
            if (WhackAMoleScreen.mugs[i].direction == 0) {
                drinks++;
            }
        }
        return drinks;
    }

    /** Fills a glass with select held and sends it with a second press. */
    static void sendDrink() {
        Phone.press(Phone.SELECT);
        // pourStep 4 marks a full glass. Releasing SELECT and tapping it again sends the glass.
        Phone.waitFor("a full glass", () -> WhackAMoleScreen.bartender.pourStep == 4);
        Phone.release(Phone.SELECT);
        Phone.tap(Phone.SELECT);
    }

    /** Moves every customer just past the door, as if each had been pushed out. */
    static void pushEveryCustomerOut() {
        Phone.between(() -> {
            for (int i = 0; i < WhackAMoleScreen.customerCount; i++) {
                Obstacle customer = WhackAMoleScreen.customers[i];
                // The level's direction decides which side of the door counts as out: 20 pixels
                // below the row's minX when it is 0, above it otherwise. fixedX holds x shifted
                // left 16 bits.
                int out = LevelTable.configs[WhackAMoleScreen.levelIndex].direction == 0 ? -20 : 20;
                customer.fixedX = (long) (Player2.minX[customer.row] + out) << 16;
            }
        });
    }

    @Test
    public void playLoadsLevelOneInTheBackground() {
        assertNotNull(((WhackAMoleScreen) Game.scene).backgroundImage);
        assertNotNull(WhackAMoleScreen.stageImage);
        assertEquals(0, WhackAMoleScreen.levelIndex);
        assertEquals("a customer a counter", 4, WhackAMoleScreen.customerCount);
        assertEquals(0, bartender().getScore());
        assertEquals(3, bartender().getLives());
    }

    @Test
    public void upAndDownChangeCounterWrappingAndLeftAndRightWalkAlongIt() {
        Phone.tap(Phone.UP);
        // UP puts the bartender on counter 1. Two DOWN taps from there reach counter 3.
        assertEquals(1, bartender().row);
        Phone.tap(Phone.DOWN);
        Phone.tap(Phone.DOWN);
        assertEquals(3, bartender().row);
        // position.width holds the bartender's x, which starts at the row's maxX, the tap end.
        assertEquals(Player2.maxX[3], bartender().position.width);
        Phone.press(Phone.LEFT);
        Phone.frames(4);
        Phone.release(Phone.LEFT);
        assertTrue(bartender().position.width < Player2.maxX[3]);
        Phone.press(Phone.RIGHT);
        // Twelve frames of walking right would overshoot, so an x equal to maxX shows the walk is
        // clamped.
        Phone.frames(12);
        Phone.release(Phone.RIGHT);
        assertEquals("the walk stops at the tap", Player2.maxX[3], bartender().position.width);
    }

    @Test
    public void selectFillsAGlassAndSendsItDrinkAfterDrink() {
        for (int drink = 0; drink < 2; drink++) {
            Phone.press(Phone.SELECT);
            Phone.waitFor("a full glass", () -> bartender().pourStep == 4);
            Phone.release(Phone.SELECT);
            int before = drinks();
            Phone.tap(Phone.SELECT);
            assertEquals(before + 1, drinks());
        }
    }

    @Test
    public void aDrinkPushesTheCustomerBackAndOneOutOfTheDoorScoresByItsType() {
        Obstacle customer = WhackAMoleScreen.customers[0];
        sendDrink();
        Phone.waitFor("the push", () -> customer.state == 2);
        Phone.waitFor("the door", () -> !customer.onScreen);
        // The score depends on the customer's speedIndex: index 1 scores 250, for example.
        assertEquals(new int[] {50, 250, 100, 150}[customer.speedIndex], bartender().getScore());
    }

    @Test
    public void aFinishedCustomerSendsAnEmptyBackThatTheBartenderCatchesFor100() {
        Obstacle customer = WhackAMoleScreen.customers[0];
        // Moves the customer to x 100 so it finishes the drink and sends an empty back.
        Phone.between(() -> customer.fixedX = 100L << 16);
        sendDrink();
        Phone.waitFor("an empty", () -> WhackAMoleScreen.mugCount == 1 && WhackAMoleScreen.mugs[0].direction == 1);
        Phone.waitFor("the catch", () -> WhackAMoleScreen.mugCount == 0);
        assertEquals(100, bartender().getScore());
        // A caught empty costs no life.
        assertEquals(3, bartender().getLives());
    }

    @Test
    public void aTipLeftBehindScoresAndStartsTheDance() {
        Obstacle customer = WhackAMoleScreen.customers[0];
        Phone.between(() -> {
            // The tip is placed at x 100. Walking left from the tap picks it up for 3000 and
            // starts bonusTimer.
            customer.position.width = 100;
            WhackAMoleScreen.leaveTip(customer);
        });
        Phone.press(Phone.LEFT);
        Phone.waitFor("the tip", () -> bartender().getScore() > 0);
        Phone.release(Phone.LEFT);
        assertEquals(3000, bartender().getScore());
        assertFalse(WhackAMoleScreen.tipShown);
        assertTrue(WhackAMoleScreen.bonusTimer > 0);
    }

    @Test
    public void clearingEveryCustomerShowsThePromptAndLoadsTheNextLevel() {
        pushEveryCustomerOut();
        Phone.waitFor("the prompt", () -> WhackAMoleScreen.timingOut);
        Phone.waitFor("level 2", () -> WhackAMoleScreen.levelIndex == 1 && !WhackAMoleScreen.timingOut);
        // The second level has eight customers against four in the first.
        assertEquals(8, WhackAMoleScreen.customerCount);
    }

    @Test
    public void clearingTheLastLevelPlaysItAgain() {
        Phone.between(() -> {
            // Jumps to level index 16, the last level, and loads it there. Clearing it reloads
            // index 16 rather than moving on.
            WhackAMoleScreen.levelIndex = 16;
            ((WhackAMoleScreen) Game.scene).loadLevel();
        });
        pushEveryCustomerOut();
        Phone.waitFor("the prompt", () -> WhackAMoleScreen.timingOut);
        Phone.waitFor("the level again", () -> !WhackAMoleScreen.timingOut);
        assertEquals(16, WhackAMoleScreen.levelIndex);
        assertEquals(16, WhackAMoleScreen.customerCount);
    }

    @Test
    public void leftSoftKeyPausesAndResumesAndRightSoftKeyWhilePausedReturnsToTheMenu() {
        // The right soft key does nothing unless the game is paused.
        Phone.tap(Phone.RIGHT_SOFT);
        assertTrue("no exit unless paused", Game.scene instanceof WhackAMoleScreen);
        Phone.tap(Phone.LEFT_SOFT);
        assertTrue(Game.paused);
        int elapsed = WhackAMoleScreen.elapsed;
        Phone.frames(3);
        // elapsed must not advance while paused and must advance again after resuming.
        assertEquals(elapsed, WhackAMoleScreen.elapsed);
        Phone.tap(Phone.LEFT_SOFT);
        assertFalse(Game.paused);
        Phone.frames(2);
        assertTrue(WhackAMoleScreen.elapsed > elapsed);
        // The MIDlet's pauseApp pauses the game just as the left soft key does.
        MIDletBridge.getMIDletAccess().pauseApp();
        assertTrue(Game.paused);
        Phone.tap(Phone.RIGHT_SOFT);
        Phone.waitFor("the menu", Phone::menuShown);
        assertEquals(1, ((MainMenuScreen) Game.scene).selectedItem);
        // Leaving for the menu clears the customer array.
        assertNull(WhackAMoleScreen.customers);
    }

    @Test
    public void withSoundOnSendingADrinkStartsItsMidiEffect() {
        CountingPlayer player = new CountingPlayer();
        // Sound is switched off again in finally, because static fields outlast the restart for
        // the next test.
        WhackAMoleScreen.startSound.player = player;
        SoundManager.soundEnabled = true;
        try {
            sendDrink();
        } finally {
            SoundManager.soundEnabled = false;
        }
        assertEquals(1, player.plays);
    }
}

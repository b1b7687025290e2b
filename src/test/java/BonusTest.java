/*
 * Drives the phone through levels 1 and 2 to the bonus round, which the third level config marks
 * as kind 2, and checks the can game. While the intro runs, cans are marked in slotLocked, and a
 * pick is refused while they move. Picking the one unmarked can adds 3000 points and leads to
 * level 4; picking a marked can adds nothing. The setup records the score just before the pick.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class BonusTest {
    private int score;

    /** Clears levels 1 and 2 and waits for the bonus round's choice. */
    @Before
    public void playToTheBonusRound() {
        Phone.play();
        for (int level = 1; level <= 2; level++) {
            PlayTest.pushEveryCustomerOut();
            // A fresh copy per pass, because the lambda can only capture an effectively final
            // variable and level changes.
            int next = level;
            Phone.waitFor("the next level", () -> WhackAMoleScreen.levelIndex == next);
        }
        assertEquals(2, LevelTable.configs[WhackAMoleScreen.levelIndex].kind);
        Phone.waitFor("the third can", () -> WhackAMoleScreen.introPhase == 3);
        assertEquals("one can marked a step", 3, marked());
        Phone.waitFor("the shuffle", () -> WhackAMoleScreen.introPhase == 10);
        // Tapped mid-shuffle; the assert shows the tap did not bring on the choice early.
        Phone.tap(Phone.SELECT);
        assertTrue("no pick while the cans move", WhackAMoleScreen.introPhase < 22);
        Phone.waitFor("the choice", () -> WhackAMoleScreen.introPhase == 22);
        // By the choice, five of the six slots are marked, so exactly one is left unmarked.
        assertEquals(5, marked());
        score = WhackAMoleScreen.bartender.getScore();
    }

    private static int marked() {
        int marked = 0;
        for (boolean locked : WhackAMoleScreen.slotLocked) {
            marked += locked ? 1 : 0;
        }
        return marked;
    }

    private static void moveTo(int slot) {
        // From slot 5, moveTo(0) returns only because RIGHT wraps past the last slot.
        while (WhackAMoleScreen.slotIndex != slot) {
            Phone.tap(Phone.RIGHT);
        }
    }

    @Test
    public void theCanThatWasNotShakenWins3000AndTheNextLevelFollows() {
        int unmarked = 0;
        while (WhackAMoleScreen.slotLocked[unmarked]) {
            unmarked++;
        }
        moveTo(unmarked);
        Phone.tap(Phone.SELECT);
        // Phase 23 follows a win; phase 24, further down, follows a loss.
        assertEquals(23, WhackAMoleScreen.introPhase);
        assertEquals(score + 3000, WhackAMoleScreen.bartender.getScore());
        Phone.waitFor("level 4", () -> WhackAMoleScreen.levelIndex == 3 && WhackAMoleScreen.customerCount == 12);
    }

    @Test
    public void leftWrapsOverTheCansAndAShakenOneLoses() {
        assertEquals(5, WhackAMoleScreen.slotIndex);
        moveTo(0);
        Phone.tap(Phone.LEFT);
        assertEquals(5, WhackAMoleScreen.slotIndex);
        int shaken = 0;
        while (!WhackAMoleScreen.slotLocked[shaken]) {
            shaken++;
        }
        moveTo(shaken);
        Phone.tap(Phone.SELECT);
        assertEquals(24, WhackAMoleScreen.introPhase);
        assertEquals(score, WhackAMoleScreen.bartender.getScore());
    }
}

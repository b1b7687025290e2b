/*
 * Checks that the digit keys 7 and 9 act only when the jad file turns on the jump cheat. Then 7
 * adds 1500 and starts bonusTimer, and 9 adds another 1500 and moves on to level 2. Without the
 * file, neither key changes the score or sets timingOut.
 */
import java.io.File;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CheatTest {
    @Test
    public void withJumpCheatSevenGivesTheTipBonusAndNineClearsTheLevel() {
        Phone.play("--propertiesjad", new File("src/test/resources/cheat.jad").getAbsolutePath());
        Phone.tap('7');
        assertEquals(1500, WhackAMoleScreen.bartender.getScore());
        assertTrue(WhackAMoleScreen.bonusTimer > 0);
        Phone.tap('9');
        assertEquals(3000, WhackAMoleScreen.bartender.getScore());
        Phone.waitFor("level 2", () -> WhackAMoleScreen.levelIndex == 1);
    }

    @Test
    public void withoutJumpCheatSevenAndNineDoNothing() {
        Phone.play();
        Phone.tap('7');
        Phone.tap('9');
        assertEquals(0, WhackAMoleScreen.bartender.getScore());
        assertFalse(WhackAMoleScreen.timingOut);
    }
}

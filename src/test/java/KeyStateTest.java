/*
 * Checks how KeyState files key codes into slots. It sets a pressed flag only when a key changes
 * from up to down, and passes each slot to the current scene's handlers. The setup clears both key
 * arrays and sets no scene, so the first two tests reach no scene.
 */
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class KeyStateTest {
    @Before
    public void noKeysAndNoScene() {
        KeyState.clearAllKeys();
        KeyState.clearPressedThisFrame();
        Game.scene = null;
    }

    @Test
    public void codesReachTheirSlotsWithSelectFoldedIntoFiveAndTheSoftKeysSwapped() {
        // Pairs of code and expected slot. The arrows -1 to -4 go to 3, 4, 1, 2, and both -5 and
        // -10 go to 10. The soft keys -6 and -7 go to 20 and 19, '0' and '9' go to 5 and 14, and
        // an unknown 99 lands in slot 0.
        int[][] slots = {
            {-1, 3}, {-2, 4}, {-3, 1}, {-4, 2}, {-5, 10}, {-10, 10}, {-6, 20}, {-7, 19}, {-11, 18},
            {'0', 5}, {'9', 14}, {'*', 16}, {'#', 15}, {99, 0}
        };
        for (int[] slot : slots) {
            KeyState.pressKey(slot[0]);
            assertTrue("code " + slot[0], KeyState.keysDown[slot[1]] && KeyState.keysPressedThisFrame[slot[1]]);
            KeyState.releaseKey(slot[0]);
            assertFalse("code " + slot[0], KeyState.keysDown[slot[1]]);
        }
    }

    @Test
    public void aPressCountsOnlyOnTheChangeFromUpToDown() {
        KeyState.pressKey(-1);
        // With the flag cleared, a second press without a release must not set it again; only a
        // release and a new press do.
        KeyState.clearPressedThisFrame();
        KeyState.pressKey(-1);
        assertFalse(KeyState.keysPressedThisFrame[3]);
        KeyState.releaseKey(-1);
        KeyState.pressKey(-1);
        assertTrue(KeyState.keysPressedThisFrame[3]);
    }

    @Test
    public void theCurrentSceneHearsTheSlot() {
        int[] heard = new int[2];
        Game.scene = new Scene() {
            public void onKeyPressed(int slot) {
                heard[0] = slot;
            }

            public void onKeyReleased(int slot) {
                heard[1] = slot;
            }
        };
        KeyState.pressKey(-7);
        KeyState.releaseKey(-7);
        assertArrayEquals(new int[] {19, 19}, heard);
    }
}

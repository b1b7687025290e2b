/**
 * Records which key slots are held and which went down since the last clear, using 22 slots.
 * pressKey and releaseKey map a device code to a slot through toSlot and toKeyIndex, update the
 * arrays and pass the slot to Game.scene if one is set. A press flag stays set until
 * clearPressedThisFrame runs, and clearAllKeys clears only held keys.
 */
public class KeyState {
   /**
    * Slot 0 receives every code that toKeyIndex does not recognise.
    */
   public static boolean[] keysDown = new boolean[22];

   public static boolean[] keysPressedThisFrame = new boolean[22];

   public KeyState() {
      for (int i = 0; i < keysDown.length; ++i) {
         keysDown[i] = false;
      }
   }

   public static void clearPressedThisFrame() {
      for (int i = 0; i < keysPressedThisFrame.length; ++i) {
         keysPressedThisFrame[i] = false;
      }
   }

   public static void clearAllKeys() {
      for (int i = 0; i < keysDown.length; ++i) {
         keysDown[i] = false;
      }
   }

   public static void pressKey(int gameCode) {
      int keyIndex = toSlot(gameCode);
      // A press flag is set only when the key goes from up to down, so a repeated press while held
      // does not set it again.
      if (!keysDown[keyIndex]) {
         keysPressedThisFrame[keyIndex] = true;
      }
      keysDown[keyIndex] = true;
      if (Game.scene != null) {
         // Scenes get the slot index, not the raw device code.
         Game.scene.onKeyPressed(keyIndex);
      }
   }

   public static void releaseKey(int gameCode) {
      int keyIndex = toSlot(gameCode);
      keysDown[keyIndex] = false;
      if (Game.scene != null) {
         Game.scene.onKeyReleased(keyIndex);
      }
   }

   /**
    * Swaps codes -6 and -7 before mapping. Codes -5 and -10 are folded into 53 (the '5' key), so
    * they map to index 10, not 21 or 17. A press and the release of the same code reach one slot.
    */
   private static int toSlot(int gameCode) {
      if (gameCode == -7) {
         gameCode = -6;
      } else if (gameCode == -6) {
         gameCode = -7;
      }
      if (gameCode == -5 || gameCode == -10) {
         gameCode = 53;
      }
      return toKeyIndex(gameCode);
   }

   /**
    * Digit codes 48 to 57 map to slots 5 to 14, e.g. 55 goes to 12; 42 goes to 16 and 35 to 15;
    * any other code shares slot 0.
    */
   public static int toKeyIndex(int gameCode) {
      switch (gameCode) {
         case -4: {
            return 2;
         }
         case -3: {
            return 1;
         }
         case -2: {
            return 4;
         }
         case -1: {
            return 3;
         }
         case -6: {
            return 19;
         }
         case -7: {
            return 20;
         }
         case -10: {
            return 17;
         }
         case -5: {
            return 21;
         }
         case -11: {
            return 18;
         }
         case 48:
         case 49:
         case 50:
         case 51:
         case 52:
         case 53:
         case 54:
         case 55:
         case 56:
         case 57: {
            return gameCode - 48 + 5;
         }
         case 42: {
            return 16;
         }
         case 35: {
            return 15;
         }
         default: {
            return 0;
         }
      }
   }
}

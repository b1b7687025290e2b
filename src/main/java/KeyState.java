import javax.microedition.lcdui.Canvas;

public class KeyState {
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

   public static void pressKey(int keyCode) {
      int keyIndex = toSlot(keyCode);
      // pressedThisFrame is set only on the up-to-down transition, so key repeat does not count as
      // a new press.
      if (!keysDown[keyIndex]) {
         keysPressedThisFrame[keyIndex] = true;
      }
      keysDown[keyIndex] = true;
      if (Game.scene != null) {
         Game.scene.onKeyPressed(keyIndex);
      }
   }

   public static void releaseKey(int keyCode) {
      int keyIndex = toSlot(keyCode);
      keysDown[keyIndex] = false;
      if (Game.scene != null) {
         Game.scene.onKeyReleased(keyIndex);
      }
   }

   /**
    * Swaps codes -6 and -7 before mapping. Codes -5 and -10 are folded into 53 (the '5' key), so
    * they map to index 10, not 21 or 17. A press and the release of the same code reach one slot.
    */
   private static int toSlot(int keyCode) {
      if (keyCode == -7) {
         keyCode = -6;
      } else if (keyCode == -6) {
         keyCode = -7;
      }
      if (keyCode == -5 || keyCode == -10) {
         keyCode = Canvas.KEY_NUM5;
      }
      return toKeyIndex(keyCode);
   }

   /**
    * Maps device key codes to slots 0..21. The digit codes 48..57 map to 5..14, and any unknown
    * code maps to 0.
    */
   public static int toKeyIndex(int keyCode) {
      switch (keyCode) {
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
         case Canvas.KEY_NUM0:
         case Canvas.KEY_NUM1:
         case Canvas.KEY_NUM2:
         case Canvas.KEY_NUM3:
         case Canvas.KEY_NUM4:
         case Canvas.KEY_NUM5:
         case Canvas.KEY_NUM6:
         case Canvas.KEY_NUM7:
         case Canvas.KEY_NUM8:
         case Canvas.KEY_NUM9: {
            return keyCode - Canvas.KEY_NUM0 + 5;
         }
         case Canvas.KEY_STAR: {
            return 16;
         }
         case Canvas.KEY_POUND: {
            return 15;
         }
         default: {
            return 0;
         }
      }
   }
}

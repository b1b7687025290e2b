/**
 * Steps a nominal game clock: tick adds 1000 / frameRate ms to elapsedMillis and, after a second's
 * worth has built up, stores the counted ticks in fps.
 */
public class FrameTimer {
   public static int frameRate = 30;

   public static int fps = 0;

   public static int frameDelta = 0;

   public static int elapsedMillis = 0;

   private static int secondAccumulator = 0;

   private static int frameCount = 0;

   public static void setFrameRate(int fps) {
      frameRate = fps;
   }

   public static void tick() {
      frameDelta = 1000 / frameRate;
      elapsedMillis += frameDelta;
      secondAccumulator += frameDelta;
      // At 30 fps each tick adds 33 ms; ticks 1 to 30 are counted, tick 31 reaches 1023 and sets
      // fps to 30.
      if (secondAccumulator >= 1000) {
         if (frameCount == 0) {
            fps = 0;
         } else {
            fps = frameCount * secondAccumulator / 1000;
         }
         fps = frameCount;
         secondAccumulator = 0;
         frameCount = 0;
      } else {
         ++frameCount;
      }
   }

   public static long now() {
      return System.currentTimeMillis();
   }
}

/**
 * Base scene whose update, draw, lifecycle and key hooks do nothing.
 */
public class Scene {
   public void update() {
   }

   public void draw() {
   }

   public void release() {
   }

   public void start() {
   }

   public void onKeyPressed(int key) {
   }

   public void onKeyReleased(int key) {
   }
}

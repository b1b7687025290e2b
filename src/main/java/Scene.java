/**
 * Base scene whose hooks do nothing; subclasses override only what they need.
 */
public class Scene {
   public void enter() {
   }

   public void exit() {
   }

   public void resume() {
   }

   public void pause() {
   }

   public void onKeyPressed(int direction) {
   }

   public void onKeyReleased(int direction) {
   }
}

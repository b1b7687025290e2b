/**
 * Simulates a short key tap on the active screen. When MenuCanvas.selectedOption is 1 it presses
 * key code -7, and when it is 2 it presses -6; it then sleeps 200 ms and releases the same code.
 * Any other option does nothing. The sleep blocks the thread that calls run for those 200 ms.
 */
class KeyFlashTask implements Runnable {
  private final MenuCanvas gate;
  
  KeyFlashTask(MenuCanvas gate) {
    this.gate = gate;
  }
  
  public void run() {
    KeyCanvas activeScreen = GameState.getActiveScreen();
    if (MenuCanvas.selectedOption == 1) {
      activeScreen.pressKey(-7);
      try {
        Thread.sleep(200L);
      } catch (InterruptedException interruptedException) {
        interruptedException.printStackTrace();
      } 
      activeScreen.releaseKey(-7);
    } else if (MenuCanvas.selectedOption == 2) {
      activeScreen.pressKey(-6);
      try {
        Thread.sleep(200L);
      } catch (InterruptedException interruptedException) {
        interruptedException.printStackTrace();
      } 
      activeScreen.releaseKey(-6);
    } 
  }
}

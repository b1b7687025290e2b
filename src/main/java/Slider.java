/**
 * Moves a mug along a row in 16.16 fixed point. Direction 0 moves toward minX at 4 px per update
 * and direction 1 moves toward maxX at 1 px per update; the level direction sets the sign. Passing
 * minX deactivates the slider, and reaching the end in direction 1 calls
 * WhackAMoleScreen.breakMug. draw picks a frame by direction, including 2, which update never
 * moves.
 */
public class Slider {
  public Size position = new Size(0, 0);
  
  public long fixedPosition = 0L;
  
  public int row;
  
  public int direction;
  
  public boolean active;
  
  public void copyFrom(Slider other) {
    this.position = new Size(other.position);
    this.fixedPosition = other.fixedPosition;
    this.row = other.row;
    this.direction = other.direction;
    this.active = other.active;
  }
  
  /**
   * Places the slider near the far end of the row. fixedPosition is 16.16 fixed point, so x=100 is
   * stored as 6553600.
   */
  public boolean start(int row, boolean full) {
    this.row = row;
    // The mug sits 6 px above the row line.
    this.position.height = (Player2.rowY[this.row] - 6);
    this.position.width = Player2.maxX[this.row] - 8;
    this.fixedPosition = ((long)this.position.width << 16);
    // true sends the mug down the row as direction 0; false makes it direction 1.
    this.direction = full ? 0 : 1;
    this.active = true;
    return true;
  }
  
  public void update() {
    if (this.direction == 0) {
      if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0) {
        // 262144 is 4 << 16, so the mug moves 4 px per update; 65536 below is 1 px.
        this.fixedPosition -= 262144L;
      } else {
        this.fixedPosition += 262144L;
      } 
    } else if (this.direction == 1) {
      if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0) {
        this.fixedPosition += 65536L;
      } else {
        this.fixedPosition -= 65536L;
      } 
    } 
    this.position.width = (int)(this.fixedPosition >> 16);
    // Crossing a row's minX ends the slider; only direction 0 then breaks the mug.
    if (((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0 && this.position.width < Player2.minX[this.row]) || ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 1 && this.position.width > Player2.minX[this.row])) {
      this.active = false;
      if (this.direction == 0) {
        WhackAMoleScreen.breakMug(this);
        SoundManager.playSound(WhackAMoleScreen.pauseSound);
      } 
      return;
    } 
    // For direction 1, reaching the max end breaks the mug, and the slider is still left active.
    if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0 && this.direction == 1 && this.position.width >= Player2.maxX[this.row]) {
      WhackAMoleScreen.breakMug(this);
      SoundManager.playSound(WhackAMoleScreen.pauseSound);
    } else if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 1 && this.direction == 1 && this.position.width <= Player2.maxX[this.row] - 12) {
      WhackAMoleScreen.breakMug(this);
      SoundManager.playSound(WhackAMoleScreen.pauseSound);
    } 
  }
  
  public void draw() {
    // Inactive sliders draw nothing, and a direction outside 0 to 2 also draws nothing.
    if (!this.active)
      return; 
    if (this.direction == 2) {
      Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height, FrameTable.coinFrame, 0);
    } else if (this.direction == 0) {
      Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height, FrameTable.brickFrame, 0);
    } else if (this.direction == 1) {
      Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height, FrameTable.ghostFrame, 0);
    } 
  }
}

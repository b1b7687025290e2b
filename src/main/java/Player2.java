/*
 * Models the player character. Each update reads key flags to walk along a row, switch rows or
 * charge and fire a pour, then clamps x to the row's bounds, checks the tip pickup and sets y from
 * the row. The static rowY, minX and maxX tables live here and Obstacle and Slider also read them.
 * The constructor scales rowY by designScale and computeRowBounds fills minX and maxX from
 * screenScale for the level direction, so both scales must be set before those calls. Score, lives
 * and the extra-life counter are kept here too.
 */
import javax.microedition.lcdui.Image;

public class Player2 {
  /**
   * 0 idle, 1 walking, 2 changing row (settled to 0 within the same update), 3 charging a pour, 4
   * just poured for 250 ms.
   */
  public int state;
  
  public int timer;
  
  public Size position = new Size(0, 0);
  
  public boolean movingRight;
  
  public int row;
  
  public int targetRow;
  
  /**
   * Charge level from 0 to 4; a pour press at 4 fires a mug.
   */
  public int pourStep;
  
  public boolean pourSoundPlayed;
  
  public int score;
  
  /**
   * reset starts this at 40000, so the first extra life comes after 20000 points and each later
   * one after another 60000.
   */
  public int extraLifePoints;
  
  public int lives;
  
  public boolean ready = false;
  
  /**
   * Row 0 has the largest y, so it is the lowest row on screen.
   */
  public static int[] rowY = new int[4];
  
  public static int[] minX = new int[4];
  
  public static int[] maxX = new int[4];
  
  /**
   * Width the layout is scaled to, against a base of 176; it is 0 until set, and then all minX and
   * maxX values are 0.
   */
  public static int screenScale = 0;
  
  /**
   * Height that rowY is scaled to, against a base of 208.
   */
  public static int designScale = 0;
  
  /**
   * Each call rescales the shared rowY table. Example: designScale 320 gives rowY[0] = 159 * 320 /
   * 208 = 244.
   */
  public Player2() {
    rowY[0] = 159;
    rowY[1] = 126;
    rowY[2] = 93;
    rowY[3] = 60;
    rowY[0] = rowY[0] * designScale / 208;
    rowY[1] = rowY[1] * designScale / 208;
    rowY[2] = rowY[2] * designScale / 208;
    rowY[3] = rowY[3] * designScale / 208;
  }
  
  public void snapToRow() {
    // The player starts at the row's far end; for direction 1 levels it is moved 12 px back
    // because of the mirrored sprite's width offset.
    this.position.width = maxX[this.row];
    if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 1)
      this.position.width -= 12; 
  }
  
  public void reset() {
    this.timer = 0;
    // The x set here is replaced by snapToRow, and the y is replaced by rowY on the next update.
    this.position = new Size(50, 74);
    this.row = 0;
    snapToRow();
    this.pourStep = 0;
    this.pourSoundPlayed = false;
    this.movingRight = false;
    this.score = 0;
    this.lives = 3;
    this.extraLifePoints = 40000;
    this.ready = false;
  }
  
  /**
   * Resets per-level movement state and rebuilds the bounds for the current direction. Example:
   * screenScale 240 gives minX[0] = 11 * 240 / 176 = 15 and maxX[0] = 144 * 240 / 176 = 196.
   * Direction 1 mirrors the layout, with large minX and small maxX values.
   */
  public void computeRowBounds() {
    this.row = 0;
    this.timer = 0;
    this.pourStep = 0;
    this.pourSoundPlayed = false;
    this.movingRight = false;
    if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0) {
      minX[0] = 11 * screenScale / 176;
      minX[1] = 22 * screenScale / 176;
      minX[2] = 32 * screenScale / 176;
      minX[3] = 44 * screenScale / 176;
      maxX[0] = 144 * screenScale / 176;
      maxX[1] = 133 * screenScale / 176;
      maxX[2] = 122 * screenScale / 176;
      maxX[3] = 111 * screenScale / 176;
    } else {
      minX[0] = 160 * screenScale / 176;
      minX[1] = 148 * screenScale / 176;
      minX[2] = 138 * screenScale / 176;
      minX[3] = 127 * screenScale / 176;
      maxX[0] = 25 * screenScale / 176;
      maxX[1] = 36 * screenScale / 176;
      maxX[2] = 47 * screenScale / 176;
      maxX[3] = 58 * screenScale / 176;
    } 
    snapToRow();
  }
  
  public void update() {
    boolean pour;
    this.timer += FrameTimer.frameDelta;
    int prevState = this.state;
    // Key indices 10 and 21 are treated as equivalent pour keys, and likewise for the other pairs
    // below.
    if (KeyState.keysPressedThisFrame[10] || KeyState.keysPressedThisFrame[21]) {
      pour = true;
    } else {
      pour = false;
    } 
    if (this.state != 2)
      if (pour) {
        // A full charge (pourStep 4) fires: it adds a mug on this row and enters state 4 for 250
        // ms.
        if (this.pourStep >= 4) {
          WhackAMoleScreen.addMug(this.row, pour);
          this.state = 4;
          this.timer = 0;
          this.pourStep = 0;
          this.pourSoundPlayed = false;
          SoundManager.playSound(WhackAMoleScreen.startSound, true);
        } else {
          if (this.state != 3) {
            this.state = 3;
            // The charge resumes where pourStep left off: pourStep 2 sets timer 120, and the
            // formula below maps 5 * 120 / 300 back to 2.
            this.timer = this.pourStep * 300 / 5;
          } 
          this.movingRight = true;
        } 
      } else if (KeyState.keysPressedThisFrame[3] || KeyState.keysPressedThisFrame[7]) {
        this.state = 2;
        // The & 0x3 wraps rows, so row 3 + 1 goes to 0 and row 0 - 1 goes to 3.
        this.targetRow = this.row + 1 & 0x3;
        this.timer = 0;
        this.pourStep = 0;
        this.pourSoundPlayed = false;
      } else if (KeyState.keysPressedThisFrame[4] || KeyState.keysPressedThisFrame[13]) {
        this.state = 2;
        this.targetRow = this.row - 1 & 0x3;
        this.timer = 0;
        this.pourStep = 0;
        this.pourSoundPlayed = false;
      } else if (this.state == 3) {
        if (KeyState.keysDown[10] || KeyState.keysDown[21])
          pour = true; 
        if (!pour) {
          this.state = 0;
          this.timer = 0;
        } 
      } else if (KeyState.keysDown[2] || KeyState.keysDown[11]) {
        this.state = 1;
        this.movingRight = true;
        this.pourStep = 0;
        this.pourSoundPlayed = false;
      } else if (KeyState.keysDown[1] || KeyState.keysDown[9]) {
        this.state = 1;
        this.movingRight = false;
        this.pourStep = 0;
        this.pourSoundPlayed = false;
      } else if (this.state == 3) {
        if (!KeyState.keysDown[7] && !KeyState.keysDown[21]) {
          this.state = 0;
          this.timer = 0;
        } 
      } else if (this.state != 4) {
        this.state = 0;
        if (prevState == 1)
          this.movingRight = !this.movingRight; 
      }  
    // The row change takes effect in this same update, so state 2 is never drawn.
    if (this.state == 2) {
      this.state = 0;
      this.row = this.targetRow;
      snapToRow();
    } else if (this.state == 3) {
      snapToRow();
      // The charge reaches 5 at 300 ms, is held at 4, and the sound plays only once per charge.
      // Example: timer 180 gives 5 * 180 / 300 = 3.
      this.pourStep = 5 * this.timer / 300;
      if (this.pourStep >= 5) {
        this.pourStep = 4;
        if (!this.pourSoundPlayed)
          SoundManager.playSound(WhackAMoleScreen.missSound, true); 
        this.pourSoundPlayed = true;
      } 
    } else if (this.state == 1) {
      if (this.movingRight) {
        // Walking moves 3 px per update, not scaled by frame time.
        this.position.width += 3;
      } else {
        this.position.width -= 3;
      } 
    } else if (this.state == 4 && this.timer > 250) {
      this.state = 0;
      this.timer = 0;
    } 
    // Clamping follows every move; in direction 1 levels both bounds shift by 12 to match
    // snapToRow.
    if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0) {
      this.position.width = Math.max(this.position.width, minX[this.row]);
      this.position.width = Math.min(this.position.width, maxX[this.row]);
    } else {
      this.position.width = Math.min(this.position.width, minX[this.row] - 12);
      this.position.width = Math.max(this.position.width, maxX[this.row] - 12);
    } 
    // Touching the tip on its row, within an 8-pixel overlap, awards 1500 points.
    if (WhackAMoleScreen.tipShown && this.row == WhackAMoleScreen.tipRow && this.position.width <= WhackAMoleScreen.tipPosition.width + 6 && this
      .position.width + 8 >= WhackAMoleScreen.tipPosition.width) {
      WhackAMoleScreen.triggerBonus();
      addScore(1500);
    } 
    // The sprite sits 4 px above the row line; draw stacks a second part 12 px below it.
    this.position.height = rowY[this.row] - 4;
    // draw skips the player until one update has placed it.
    this.ready = true;
  }
  
  public void draw() {
    if (!this.ready)
      return; 
    int i;
    switch (this.state) {
      case 0:
        // Idle frames alternate every 250 ms, and a walk uses a four-frame cycle of 100 ms each.
        i = this.timer / 250 & 0x1;
        int flip = this.movingRight ? 1 : 0;
        Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height, FrameTable.sideLeftFrames[i], flip);
        Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height + 12, FrameTable.sideRightFrames[i], flip);
        break;
      case 1:
        i = this.timer / 100 & 0x3;
        if (this.movingRight) {
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height, FrameTable.climbFrame, 0);
          Rect rect = new Rect(FrameTable.walkFrames[0][i]);
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width - 12, this.position.height + 12, rect, 0);
          Rect rect2 = new Rect(FrameTable.walkFrames[1][i]);
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height + 12, rect2, 0);
        } else {
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height, FrameTable.climbFrame, 1);
          Rect rect = new Rect(FrameTable.walkFrames[0][i]);
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width + 12, this.position.height + 12, rect, 1);
          Rect rect2 = new Rect(FrameTable.walkFrames[1][i]);
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height + 12, rect2, 1);
        } 
        break;
      case 3:
        i = this.timer / 250 & 0x1;
        if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0) {
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height, FrameTable.upFrames[i], 0);
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height + 12, FrameTable.downFrames[i], 0);
        } else {
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height, FrameTable.upFrames[i], 1);
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height + 12, FrameTable.downFrames[i], 1);
        } 
        break;
      case 4:
        if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0) {
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width - 3, this.position.height, FrameTable.idleFrame, 0);
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width + 5, this.position.height, FrameTable.jumpFrame, 0);
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height + 12, FrameTable.fallFrame, 0);
        } else {
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width + 3, this.position.height, FrameTable.idleFrame, 1);
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width - 5, this.position.height, FrameTable.jumpFrame, 1);
          Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height + 12, FrameTable.fallFrame, 1);
        } 
        break;
    } 
  }
  
  public void drawPourIcon() {
    Image mugsImage = WhackAMoleScreen.mugsImage;
    // The icon strip has one 24 px wide frame per pourStep, so pourStep 3 reads from srcX 72; y
    // stays at 8 px unscaled.
    int offset = pourStep * 24;
    int transform = 0;
    int height = 32;
    int width = 24;
    int srcY = 0;
    int srcX = offset;
    int y = 8;
    int x = 140;
    Renderer.drawImageRegion(mugsImage, x * screenScale / 176, y, srcX, srcY, width, height, transform);
  }
  
  public void drawHudIcon() {
    Image mugsImage = WhackAMoleScreen.mugsImage;
    int transform = 0;
    int height = 32;
    int width = 32;
    int srcY = 0;
    // A fixed 32 by 32 frame starting at x 120 in the mug strip.
    int srcX = 120;
    int y = 8;
    int x = 130;
    Renderer.drawImageRegion(mugsImage, x * screenScale / 176, y, srcX, srcY, width, height, transform);
  }
  
  public void drawBody() {
    Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height, FrameTable.hurtFrame, 0);
    Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height + 12, FrameTable.deathFrame, 0);
  }
  
  public void drawPrompt() {
    // The timer stops while the game is paused, so the blink freezes too.
    if (!Game.paused)
      this.timer += FrameTimer.frameDelta; 
    // The flip toggles every 300 ms; x is centred on the screen, 4 px left of the middle, on the
    // bottom row.
    int i = this.timer / 300 & 0x1;
    int x = (Renderer.screenWidth >> 1) - 4;
    int y = rowY[0];
    Renderer.drawImageInRect(WhackAMoleScreen.stageImage, x, y, FrameTable.ladderFrame, (i != 0) ? 0 : 1);
    Renderer.drawImageInRect(WhackAMoleScreen.stageImage, x, y + 12, FrameTable.ropeFrame, (i != 0) ? 0 : 1);
  }
  
  /**
   * Points also add to extraLifePoints, so every 60000 points add a life; past 4 lives the count
   * jumps to 6.
   */
  void addScore(int points) {
    this.score += points;
    this.extraLifePoints += points;
    // Only one life is added per call. Example: 59000 plus 1500 gives 60500, which drops to 500
    // with one life added.
    if (this.extraLifePoints >= 60000) {
      this.extraLifePoints -= 60000;
      this.lives++;
      if (this.lives > 4)
        this.lives = 6; 
    } 
  }
  
  public int getScore() {
    return this.score;
  }
  
  public int getLives() {
    return this.lives;
  }
  
  public void setLives(int lives) {
    // No bounds are checked here, unlike addScore.
    this.lives = lives;
  }
}

/**
 * A customer who advances along a row from minX toward maxX in 16.16 fixed point and pauses between
 * moves.
 */
public class Obstacle {
  /**
   * 0 advances along the row, 1 waits for DELAYS[speedIndex], 2 is pushed back toward targetX, and
   * 3 stays frozen until pauseTimer runs out.
   */
  int state;
  
  /**
   * Milliseconds spent in the current state, built up from FrameTimer.frameDelta; draw also uses
   * it to pick animation frames.
   */
  int timer;
  
  Size position = new Size(0, 0);
  
  /**
   * 16.16 fixed-point x, so 65536 is one pixel; position.width is recomputed from it on each
   * update.
   */
  long fixedX;
  
  int row;
  
  /**
   * Must be 0 to 3: it indexes DELAYS and FrameTable.layouts and picks the score awarded when the
   * customer leaves.
   */
  int speedIndex;
  
  int targetX;
  
  /**
   * Visibility from the previous update; comparing it with the new value catches the single update
   * where the customer drops out of view.
   */
  boolean onScreen;
  
  int pauseTimer;
  
  /**
   * Pause length in ms for each speedIndex, so speedIndex 3 waits 1500 ms between walks.
   */
  private static final int[] DELAYS = new int[] { 250, 500, 1000, 1500 };
  
  /**
   * Always returns true. For direction 1 the start lies 12 px beyond minX on the other side, which
   * matches the minX - 12 edge used by the visibility test.
   */
  public boolean spawn(int speedIndex, int row, int slot) {
    this.timer = 0;
    if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0) {
      // Each slot is spawned 10 px further along, so customers on one row start staggered.
      this.position = new Size(Player2.minX[row] + slot * 10, Player2.rowY[row]);
    } else {
      this.position = new Size(Player2.minX[row] - slot * 10 - 12, Player2.rowY[row]);
    } 
    this.fixedX = ((long)this.position.width << 16);
    this.row = row;
    this.speedIndex = speedIndex;
    this.state = 0;
    this.pauseTimer = 0;
    return true;
  }
  
  public void update() {
    this.timer += FrameTimer.frameDelta;
    switch (this.state) {
      case 0:
        // The customer walks for 1000 ms and then pauses. Subtracting 1000 instead of zeroing the
        // timer carries the overshoot into the pause.
        if (this.timer >= 1000) {
          this.state = 1;
          this.timer -= 1000;
        } else {
          int speed = (LevelTable.configs[WhackAMoleScreen.levelIndex]).speed;
          int speedCap = speed * 10;
          // Speed grows with play time up to ten times its base. Example: base 4 with elapsed
          // 300000 gives 4 + 4 * 300000 / 600000 = 6. The long cast keeps elapsed * speed from
          // overflowing int.
          speed += (int)((long)WhackAMoleScreen.elapsed * speed / 600000);
          if (speed > speedCap)
            speed = speedCap; 
          if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0) {
            // The speed is added in raw fixed-point units, so it is measured in 1/65536 px per
            // update.
            this.fixedX += speed;
          } else {
            this.fixedX -= speed;
          } 
        } 
        break;
      case 1:
        if (this.timer >= DELAYS[this.speedIndex]) {
          this.state = 0;
          this.timer -= DELAYS[this.speedIndex];
        } 
        break;
      case 2:
        if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0) {
          // 131072 is 2 << 16, so a pushed-back customer moves 2 px per update toward the row's
          // start.
          this.fixedX -= 131072L;
        } else {
          this.fixedX += 131072L;
        } 
        this.position.width = (int)(this.fixedX >> 16);
        // Once it passes targetX, the customer walks again and, if still visible, leaves a mug on
        // its row at its own x.
        if (((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0 && this.position.width < this.targetX) || ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 1 && this.position.width > this.targetX)) {
          this.state = 0;
          if (this.onScreen) {
            boolean leavesTip;
            int newIdx = WhackAMoleScreen.addMug(this.row, false);
            (WhackAMoleScreen.mugs[newIdx]).fixedPosition = this.fixedX;
            (WhackAMoleScreen.mugs[newIdx]).position.width = this.position.width;
            SoundManager.playSound(WhackAMoleScreen.winSound, true);
            // Math.abs keeps the remainder non-negative except for Integer.MIN_VALUE; about one in
            // three finished dashes leaves a tip.
            if (Math.abs(WhackAMoleScreen.random.nextInt()) % 3 == 0) {
              leavesTip = true;
            } else {
              leavesTip = false;
            } 
            if (this.onScreen && leavesTip)
              WhackAMoleScreen.leaveTip(this); 
          } 
        } 
        break;
      case 3:
        this.pauseTimer -= FrameTimer.frameDelta;
        if (this.pauseTimer <= 0)
          this.state = 0; 
        break;
    } 
    boolean wasVisible = this.onScreen;
    // Runs after every state so that position.width always matches fixedX before the edge tests.
    this.position.width = (int)(this.fixedX >> 16);
    this.onScreen = true;
    // Direction 0 counts as hidden left of minX; direction 1 counts as hidden right of minX - 12.
    if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0 && this.position.width < Player2.minX[this.row])
      this.onScreen = false; 
    if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 1 && this.position.width > Player2.minX[this.row] - 12)
      this.onScreen = false; 
    // Points are given only on the update where the customer leaves the visible range, not on later
    // ones.
    if (wasVisible && !this.onScreen) {
      SoundManager.playSound(WhackAMoleScreen.loseSound, true);
      // speedIndex 0 gives 50, 1 gives 250, 2 gives 100 and 3 gives 150 points; any other index
      // scores nothing.
      switch (this.speedIndex) {
        case 0:
          WhackAMoleScreen.bartender.addScore(50);
          break;
        case 1:
          WhackAMoleScreen.bartender.addScore(250);
          break;
        case 2:
          WhackAMoleScreen.bartender.addScore(100);
          break;
        case 3:
          WhackAMoleScreen.bartender.addScore(150);
          break;
      } 
    } 
    // Nearing the row's far end marks this customer as the target, which makes draw flip it.
    if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0 && this.position.width > Player2.maxX[this.row] - 12) {
      WhackAMoleScreen.setTarget(this);
    } else if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 1 && this.position.width < Player2.maxX[this.row]) {
      WhackAMoleScreen.setTarget(this);
    } 
  }
  
  /**
   * Hidden customers draw nothing. The base flip follows the level direction and is toggled for
   * the customer at the bar.
   */
  public void draw() {
    int flip;
    int frame;
    if (!this.onScreen)
      return; 
    if ((LevelTable.configs[WhackAMoleScreen.levelIndex]).direction == 0) {
      flip = 0;
    } else {
      flip = 1;
    } 
    if (WhackAMoleScreen.customerAtBar == this)
      flip ^= 0x1; 
    switch (this.state) {
      case 0:
      case 2:
        // Walking and dashing alternate two frames every 200 ms. Example: timer 450 gives 450 /
        // 200 = 2, and 2 & 1 = 0.
        frame = this.timer / 200 & 0x1;
        Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height - 12, (FrameTable.layouts[this.speedIndex]).leftFrames[frame], flip);
        break;
      case 1:
        frame = this.timer / 200 & 0x1;
        Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height - 12, (FrameTable.layouts[this.speedIndex]).rightFrames[frame], flip);
        break;
      case 3:
        Renderer.drawImageInRect(WhackAMoleScreen.stageImage, this.position.width, this.position.height - 12, (FrameTable.layouts[this.speedIndex]).shadowFrame, flip);
        break;
    } 
  }
  
  /**
   * For direction 1 levels, maxX lies below minX, so dist is negative and targetX lands to the
   * right, which matches the += step used in state 2.
   */
  public void prepareDash() {
    this.state = 2;
    // Pushes the customer back by 25 to 59 percent of the row length. Example: 40 * 100 / 100 = 40
    // px.
    int shorten = 25 + (WhackAMoleScreen.random.nextInt() & 0xFFFF) % 35;
    int dist = Player2.maxX[this.row] - Player2.minX[this.row];
    this.targetX = this.position.width - shorten * dist / 100;
  }
  
  public void startCooldown() {
    this.state = 3;
    // The customer stays frozen in state 3 for 5000 ms of frame time.
    this.pauseTimer = 5000;
  }
}

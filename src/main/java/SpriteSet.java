/**
 * Frames for one customer type; drawing uses the left and right pairs, indexed by animation phase 0
 * or 1, and the shadow frame.
 */
public class SpriteSet {
  public Rect[] leftFrames = new Rect[2];
  
  public Rect[] rightFrames = new Rect[2];
  
  Rect headFrame;
  
  Rect bodyFrame;
  
  Rect tailFrame;
  
  Rect shadowFrame;
  
  public SpriteSet(Rect rect1, Rect rect2, Rect rect3, Rect rect4, Rect rect5, Rect rect6, Rect rect7, Rect rect8) {
    this.leftFrames[0] = rect1;
    this.leftFrames[1] = rect2;
    this.rightFrames[0] = rect3;
    this.rightFrames[1] = rect4;
    this.headFrame = rect5;
    this.bodyFrame = rect6;
    this.tailFrame = rect7;
    this.shadowFrame = rect8;
  }
}

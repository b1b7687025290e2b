/**
 * Where each sprite frame lies in the sprites image: the bartender's frames, one SpriteSet per
 * customer type, the drinks, and the bonus round's cans.
 */
public class FrameTable {
    public static Rect[] sideLeftFrames = { new Rect(0, 0, 12, 12), new Rect(12, 0, 12, 12) };
    public static Rect[] sideRightFrames = { new Rect(24, 0, 12, 12), new Rect(36, 0, 12, 12) };
    public static Rect climbFrame = new Rect(48, 0, 12, 12);
    public static Rect[] upFrames = { new Rect(60, 0, 12, 12), new Rect(72, 0, 12, 12) };
    public static Rect[] downFrames = { new Rect(84, 0, 12, 12), new Rect(96, 0, 12, 12) };
    public static Rect idleFrame = new Rect(108, 0, 12, 12);
    /**
     * Two rows of four 12-pixel frames, both at y 12, filling x 0 to 95.
     */
    public static Rect[][] walkFrames = {
        { new Rect(0, 12, 12, 12), new Rect(12, 12, 12, 12), new Rect(24, 12, 12, 12), new Rect(36, 12, 12, 12) },
        { new Rect(48, 12, 12, 12), new Rect(60, 12, 12, 12), new Rect(72, 12, 12, 12), new Rect(84, 12, 12, 12) }
    };
    public static Rect fallFrame = new Rect(96, 12, 12, 12);
    public static Rect hurtFrame = new Rect(108, 12, 12, 12);
    public static Rect deathFrame = new Rect(0, 24, 12, 12);
    public static Rect ladderFrame = new Rect(12, 24, 12, 12);
    public static Rect ropeFrame = new Rect(24, 24, 12, 12);
    public static Rect[] trackFrames = { new Rect(36, 24, 12, 12), new Rect(48, 24, 12, 12) };
    /**
     * Only 8 wide, so doorFrame starts at x 68 and ends at x 76.
     */
    public static Rect jumpFrame = new Rect(60, 24, 8, 12);
    public static Rect doorFrame = new Rect(68, 24, 8, 8);

    /**
     * Indexed by customer type 0 to 3; the four types use 20 frames in rows y 36 to 59, just above
     * brickFrame at y 60.
     */
    public static SpriteSet[] layouts = { customer(0), customer(1), customer(2), customer(3) };

    public static Rect brickFrame = new Rect(0, 60, 8, 8);
    public static Rect ghostFrame = new Rect(8, 60, 8, 8);
    public static Rect coinFrame = new Rect(16, 60, 8, 8);

    public static Rect bonusFrame = new Rect(0, 68, 12, 12);
    public static Rect keyFrame = new Rect(12, 68, 16, 16);
    /**
     * Key and beer frames are 16 high, so this row runs from y 68 to 84.
     */
    public static Rect[] beerFrames = { new Rect(28, 68, 16, 16), new Rect(44, 68, 16, 16) };
    public static Rect[] mugFrames = { new Rect(60, 68, 16, 8), new Rect(76, 68, 16, 8) };
    /**
     * Three 8-pixel frames ending at x 116.
     */
    public static Rect[] pitcherFrames = { new Rect(92, 68, 8, 8), new Rect(100, 68, 8, 8), new Rect(108, 68, 8, 8) };

    /**
     * Customer type n has five 12-pixel frames from frame 5 * n on, ten frames to a row from y 36:
     * walking, waiting, and frozen. Head, body and tail frames are not drawn.
     */
    private static SpriteSet customer(int n) {
        Rect[] frames = new Rect[5];
        for (int i = 0; i < 5; i++) {
            int frame = 5 * n + i;
            // Example: type 3, i 4 is frame 19, so x = 9 * 12 = 108 and y = 36 + 1 * 12 = 48.
            frames[i] = new Rect(frame % 10 * 12, 36 + frame / 10 * 12, 12, 12);
        }
        // frames[4] goes in the last slot, after the three unused ones.
        return new SpriteSet(frames[0], frames[1], frames[2], frames[3], null, null, null, frames[4]);
    }
}

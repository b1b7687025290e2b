/**
 * One level: kind 0 or 1 is a bar level, whose kind is also its direction, and kind 2 is the bonus
 * round. rowCount is the customers per counter, targetScore the number shown bottom right, and
 * speed the customers' step in 16.16 fixed point.
 */
public class LevelConfig {
    public int kind;
    public int direction;
    public int rowCount;
    public int targetScore;
    /**
     * 65536 is one pixel per step.
     */
    public int speed;

    public LevelConfig(int kind, int rowCount, int targetScore, int speed) {
        this.kind = kind;
        // direction always equals kind, so the bonus round's direction is 2.
        this.direction = kind;
        this.rowCount = rowCount;
        this.targetScore = targetScore;
        this.speed = speed;
    }
}

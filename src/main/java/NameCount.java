/**
 * One row of the high-score table: a three-letter name and its score.
 */
public class NameCount {
    public String text;
    public int count;

    public NameCount(String text, int count) {
        this.text = text;
        this.count = count;
    }

    /**
     * Overwrites this row in place, so every reference to this object sees the new name and score.
     */
    public void copyFrom(NameCount other) {
        text = other.text;
        count = other.count;
    }
}

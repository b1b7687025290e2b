/**
 * Static hook taking two int values; its body does nothing.
 */
public class Effects {

    public static void apply(int tapperMIDlet, int gameScreen2) {
    }
}

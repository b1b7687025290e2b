/**
 * The options menu's state; selectedOption is the option picked, which KeyFlashTask turns into a
 * soft-key tap.
 */
class MenuCanvas {
    /**
     * Static, so every instance shares the same selection.
     */
    static int selectedOption = 0;

    /**
     * The owner is not kept.
     */
    MenuCanvas(Object owner) {
    }
}

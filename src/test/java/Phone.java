import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: runs TapperMIDlet in MicroEmulator's headless mode inside the test JVM, under the
 * system class loader so that the tests see the game's own static fields, and works its keys on the
 * display's event thread, between frames, as the phone does.
 */
class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static void start(String... options) {
        List<String> args = new ArrayList<>(Arrays.asList("--appclassloader", "system", "--resizableDevice", "176", "208"));
        args.addAll(Arrays.asList(options));
        args.add("TapperMIDlet");
        Headless.main(args.toArray(new String[0]));
        waitFor("the game screen", () -> DisplayHolder.display != null && DisplayHolder.display.getCurrent() instanceof GameScreen);
    }

    static KeyCanvas screen() {
        return (KeyCanvas) DisplayHolder.display.getCurrent();
    }

    static void press(int code) {
        KeyCanvas screen = screen();
        DisplayHolder.display.callSerially(() -> screen.pressKey(code));
        frames(2);
    }

    static void release(int code) {
        KeyCanvas screen = screen();
        DisplayHolder.display.callSerially(() -> screen.releaseKey(code));
        frames(2);
    }

    static void tap(int code) {
        press(code);
        release(code);
    }

    /** Waits for about n frames of the game's 15 a second. */
    static void frames(int n) {
        try {
            Thread.sleep(70L * n);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            frames(1);
        }
    }

    /** Starts the game and waits until its intro has run and the menu is drawn. */
    static MainMenuScreen startToMenu(String... options) {
        start(options);
        waitFor("the menu", () -> Game.overlay instanceof MainMenuScreen && ((MainMenuScreen) Game.overlay).logoImage != null);
        return (MainMenuScreen) Game.overlay;
    }
}

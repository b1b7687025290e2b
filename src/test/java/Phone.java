import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: runs TapperMIDlet in MicroEmulator's headless mode inside the test JVM, under the
 * system class loader so that the tests see the game's own static fields, and works its keys on
 * the display's event thread, between frames, as the phone does. Record stores live as long as
 * the JVM; the intro plays only at the JVM's first start.
 */
class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static void start(String... options) {
        Displayable before = DisplayHolder.display == null ? null : DisplayHolder.display.getCurrent();
        List<String> args = new ArrayList<>(Arrays.asList("--appclassloader", "system", "--resizableDevice", "176", "208"));
        args.addAll(Arrays.asList(options));
        args.add("TapperMIDlet");
        Headless.main(args.toArray(new String[0]));
        waitFor("the game screen", () -> DisplayHolder.display.getCurrent() instanceof GameScreen
                && DisplayHolder.display.getCurrent() != before);
    }

    /** Starts the game and waits for its menu, keeping the language if it is asked for. */
    static MainMenuScreen startToMenu(String... options) {
        start(options);
        waitFor("the menu", () -> Game.overlay instanceof DifficultyScreen || menuShown());
        if (Game.overlay instanceof DifficultyScreen) {
            tap(SELECT);
        }
        waitFor("the menu", Phone::menuShown);
        return (MainMenuScreen) Game.overlay;
    }

    static boolean menuShown() {
        return Game.overlay instanceof MainMenuScreen && ((MainMenuScreen) Game.overlay).logoImage != null;
    }

    /** Moves down the menu to the item and selects it. */
    static void choose(int item) {
        MainMenuScreen menu = (MainMenuScreen) Game.overlay;
        while (menu.selectedItem != item) {
            tap(DOWN);
        }
        tap(SELECT);
    }

    /** Starts the game and plays from the menu until level 1 has loaded. */
    static void play(String... options) {
        startToMenu(options);
        choose(1);
        waitFor("level 1", () -> Game.overlay instanceof WhackAMoleScreen && !WhackAMoleScreen.loading
                && WhackAMoleScreen.state.ready);
    }

    static void press(int code) {
        KeyCanvas screen = (KeyCanvas) DisplayHolder.display.getCurrent();
        DisplayHolder.display.callSerially(() -> screen.pressKey(code));
        frames(2);
    }

    static void release(int code) {
        KeyCanvas screen = (KeyCanvas) DisplayHolder.display.getCurrent();
        DisplayHolder.display.callSerially(() -> screen.releaseKey(code));
        frames(2);
    }

    static void tap(int code) {
        press(code);
        release(code);
    }

    /** Runs the change on the display's event thread, between frames. */
    static void between(Runnable change) {
        DisplayHolder.display.callSerially(change);
        frames(1);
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
}

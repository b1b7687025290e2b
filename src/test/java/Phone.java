import java.awt.image.BufferedImage;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.function.BooleanSupplier;

import javax.microedition.lcdui.Displayable;

import org.microemu.app.Headless;
import org.microemu.device.DeviceFactory;
import org.microemu.device.j2se.J2SEMutableImage;

import static org.junit.Assert.assertTrue;

/**
 * Test helper: runs TapperMIDlet in MicroEmulator's headless mode inside the test JVM, under the
 * system class loader so that the tests see the game's own static fields, and works its keys on
 * the display's event thread, between frames, as the phone does. Record stores are files in a new
 * folder under target for each JVM, so they outlast a restart; the intro plays only at the JVM's
 * first start, as the game's static fields outlast a restart too.
 */
class Phone {
    /**
     * Key codes the game's canvas gets. Digit keys go as their chars, such as '5'.
     */
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, SELECT = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    static {
        try {
            // Set before the first start reads it, so file record stores go to a fresh folder. A
            // failure ends class set-up.
            System.setProperty("user.home", Files.createTempDirectory(Paths.get("target"), "phone").toString());
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }

    static void start(String... options) {
        // Remember the current screen so that the wait below does not pass on the one left by an
        // earlier start.
        Displayable before = DisplayHolder.display == null ? null : DisplayHolder.display.getCurrent();
        // The MIDlet class name must come last, after any extra options. The screen is 176 by 208.
        List<String> args = new ArrayList<>(Arrays.asList("--appclassloader", "system", "--rms", "file",
                "--resizableDevice", "176", "208"));
        args.addAll(Arrays.asList(options));
        args.add("TapperMIDlet");
        Headless.main(args.toArray(new String[0]));
        waitFor("the game screen", () -> DisplayHolder.display.getCurrent() instanceof GameScreen
                && DisplayHolder.display.getCurrent() != before);
    }

    /** Starts the game and waits for its menu, keeping the language if it is asked for. */
    static MainMenuScreen startToMenu(String... options) {
        start(options);
        waitFor("the menu", () -> Game.scene instanceof DifficultyScreen || menuShown());
        if (Game.scene instanceof DifficultyScreen) {
            tap(SELECT);
        }
        waitFor("the menu", Phone::menuShown);
        return (MainMenuScreen) Game.scene;
    }

    static boolean menuShown() {
        // A null logo means the intro is still running, so the menu counts as shown only once it
        // is set.
        return Game.scene instanceof MainMenuScreen && ((MainMenuScreen) Game.scene).logoImage != null;
    }

    /** Moves down the menu to the item and selects it. */
    static void choose(int item) {
        MainMenuScreen menu = (MainMenuScreen) Game.scene;
        // The item must be 1 to 6, the items the menu cycles through; any other value never
        // matches and this loop never ends.
        while (menu.selectedItem != item) {
            tap(DOWN);
        }
        tap(SELECT);
    }

    /** Starts the game and plays from the menu until level 1 has loaded. */
    static void play(String... options) {
        startToMenu(options);
        choose(1);
        waitFor("level 1", () -> Game.scene instanceof WhackAMoleScreen && !WhackAMoleScreen.loading
                && WhackAMoleScreen.bartender.ready);
    }

    static void press(int code) {
        KeyCanvas screen = (KeyCanvas) DisplayHolder.display.getCurrent();
        between(() -> screen.pressKey(code));
        // Wait one frame so that the game has acted on the key before the next step.
        frames(1);
    }

    static void release(int code) {
        KeyCanvas screen = (KeyCanvas) DisplayHolder.display.getCurrent();
        between(() -> screen.releaseKey(code));
        frames(1);
    }

    static void tap(int code) {
        press(code);
        release(code);
    }

    /** The colour the phone's screen shows at x, y. */
    static int pixel(int x, int y) {
        J2SEMutableImage screen = (J2SEMutableImage) DeviceFactory.getDevice().getDeviceDisplay().getDisplayImage();
        // Drop the alpha byte so that colours compare as 0xRRGGBB.
        return ((BufferedImage) screen.getImage()).getRGB(x, y) & 0xFFFFFF;
    }

    /** Runs the change on the display's event thread, between frames, and waits until it has run. */
    static void between(Runnable change) {
        CountDownLatch done = new CountDownLatch(1);
        DisplayHolder.display.callSerially(() -> {
            change.run();
            done.countDown();
        });
        // Poll the latch with a time limit, so a stalled event thread fails the test instead of
        // hanging it.
        waitFor("the event thread", () -> done.getCount() == 0);
    }

    /** Waits until the game has drawn n more frames. */
    static void frames(int n) {
        for (int i = 0; i < n; i++) {
            long drawn = GameScreen2.lastTime;
            waitFor("a frame", () -> GameScreen2.lastTime != drawn);
        }
    }

    static void waitFor(String what, BooleanSupplier condition) {
        // 20 s limit, polled every 10 ms. The condition is checked before the time, so a late but
        // true condition still passes.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}

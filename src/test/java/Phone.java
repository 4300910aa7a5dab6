import java.lang.reflect.Field;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.GameCanvas;
import javax.microedition.lcdui.game.Sprite;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;
import org.microemu.app.launcher.Launcher;

// Starts EMidlet in MicroEmulator without a window and drives its canvas as the phone does.
// Each test class runs in a JVM of its own, which ends the game thread with it.
final class Phone {

    /**
     * Index is an arrow's frame modulo 4, so the order must match the arrow frames.
     */
    static final int[] ARROWS = {Canvas.DOWN, Canvas.UP, Canvas.LEFT, Canvas.RIGHT}; // arrow frame % 4
    /**
     * Every wait below fails after 15 seconds.
     */
    static final int WAIT_MS = 15000;

    static MountaineerCanvas start() throws Exception {
        // The system class loader makes the MIDlet's classes the test's own, so the casts and
        // static calls reach the running game.
        Headless.main(new String[] {"--usesystemclassloader", "--device", "org/microemu/device/large/device.xml", "EMidlet"});
        // Waits for the canvas instead of assuming startApp has already shown it.
        return current();
    }

    static MountaineerCanvas menu() throws Exception {
        MountaineerCanvas canvas = start();
        waitForMenu(canvas);
        return canvas;
    }

    // START from the menu
    static MountaineerCanvas game() throws Exception {
        MountaineerCanvas canvas = menu();
        // START is the item selected when the menu first shows.
        press(canvas, Canvas.FIRE);
        return canvas;
    }

    // the canvas of the running MIDlet, once it is shown
    static MountaineerCanvas current() throws Exception {
        long end = deadline();
        Displayable shown;
        // Polls, since the display shows the canvas only once startApp has run.
        while (!((shown = Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent()) instanceof MountaineerCanvas)) {
            waitLonger(end, "the game is not shown");
        }
        return (MountaineerCanvas) shown;
    }

    static long deadline() {
        return System.currentTimeMillis() + WAIT_MS;
    }

    // fails with what is missing once the deadline has passed, else waits a little
    static void waitLonger(long end, String missing) throws InterruptedException {
        // Throws only after the deadline; until then each poll sleeps 10 ms.
        if (System.currentTimeMillis() > end) {
            throw new AssertionError(missing);
        }
        Thread.sleep(10);
    }

    // a call made on the phone's event thread, where the phone delivers keys and paints; now() waits for it
    abstract static class PhoneCall implements Runnable {
        abstract void call();

        /**
         * Synchronized so that notify wakes now(); finally wakes it even when call throws.
         */
        public final synchronized void run() {
            try {
                call();
            } finally {
                notify();
            }
        }

        final synchronized void now() throws InterruptedException {
            // The lock is held while queuing, so run cannot notify before wait has released it.
            Display.getDisplay(MIDletBridge.getCurrentMIDlet()).callSerially(this);
            // Returns after 15 seconds even if the call never ran.
            wait(WAIT_MS);
        }
    }

    static void key(final MountaineerCanvas canvas, final int keyCode) throws Exception {
        new PhoneCall() {
            void call() {
                canvas.keyPressed(keyCode);
            }
        }.now();
    }

    static void press(MountaineerCanvas canvas, int gameAction) throws Exception {
        // The device maps the game action to its own key code.
        key(canvas, canvas.getKeyCode(gameAction));
    }

    // an incoming call hides the canvas
    static void call(final MountaineerCanvas canvas) throws Exception {
        new PhoneCall() {
            void call() {
                canvas.hideNotify();
            }
        }.now();
    }

    /**
     * Looks in MountaineerCanvas first, then among the fields it inherits from GameCanvas.
     */
    static Object field(MountaineerCanvas canvas, String name) throws Exception {
        Field field;
        try {
            field = MountaineerCanvas.class.getDeclaredField(name);
        } catch (NoSuchFieldException e) {
            field = GameCanvas.class.getDeclaredField(name);
        }
        // Lets the test read private fields.
        field.setAccessible(true);
        return field.get(canvas);
    }

    static int intField(MountaineerCanvas canvas, String name) throws Exception {
        // Only for int fields; any other type fails the cast.
        return ((Integer) field(canvas, name)).intValue();
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        // Drops the alpha byte so only the colour is compared.
        return rgb[0] & 0xFFFFFF;
    }

    // the flat colour of a placeholder
    static int colour(String resource) throws Exception {
        return pixel(Image.createImage(resource), 0, 0);
    }

    // what paint draws
    static Image screen(final MountaineerCanvas canvas) throws Exception {
        // Paint runs on the event thread, so it does not race the phone's own painting.
        final Image screen = Image.createImage(240, 320);
        new PhoneCall() {
            void call() {
                canvas.paint(screen.getGraphics());
            }
        }.now();
        return screen;
    }

    // what paint draws (screen) or what the game drew and flushed (its off-screen buffer)
    static boolean shows(MountaineerCanvas canvas, String resource, int x, int y, boolean drawn) throws Exception {
        // Screens that the game draws and flushes itself can only be seen in its buffer.
        Image image = drawn ? (Image) field(canvas, "offscreenBuffer") : screen(canvas);
        return pixel(image, x, y) == colour(resource);
    }

    static void waitFor(MountaineerCanvas canvas, String resource, int x, int y, boolean drawn) throws Exception {
        long end = deadline();
        while (!shows(canvas, resource, x, y, drawn)) {
            waitLonger(end, resource + " is not shown");
        }
    }

    static void waitForMenu(MountaineerCanvas canvas) throws Exception {
        // The menu is recognised by one pixel at (20, 160).
        waitFor(canvas, "/menu_3.png", 20, 160, false);
    }

    // the menu item drawn selected: item s (1 CONTINUE .. 6 EXIT) selected is menu/img(s+5)
    static int selection(MountaineerCanvas canvas) throws Exception {
        Image screen = screen(canvas);
        for (int item = 1; item <= 6; item++) {
            // Rows are 40 pixels apart: item 1 at y 70, item 6 at y 270; 0 means none is selected.
            if (pixel(screen, 120, 30 + 40 * item) == colour("/menu/img" + (item + 5) + ".png")) {
                return item;
            }
        }
        return 0;
    }

    static boolean continueOffered(MountaineerCanvas canvas) throws Exception {
        // CONTINUE is offered when its row shows img0.
        return shows(canvas, "/menu/img0.png", 120, 70, false);
    }

    // the arrow that the climber must follow next: the bottom lane from the ground, then the one above him
    static Sprite nextArrow(MountaineerCanvas canvas) throws Exception {
        Vector arrows = (Vector) field(canvas, "spriteList");
        // From the ground the next arrow is in the bottom lane, e.g. lane 3 of four; afterwards it
        // is always the lane just above the bottom.
        int lane = MountaineerCanvas.getPersonSprite(canvas).getY() == 250 ? canvas.laneCount - 1 : canvas.laneCount - 2;
        for (int i = 0; i < arrows.size(); i++) {
            Sprite arrow = (Sprite) arrows.elementAt(i);
            if (arrow.getY() == canvas.laneY[lane]) {
                return arrow;
            }
        }
        throw new AssertionError("no arrow in the next lane");
    }

    static void climb(MountaineerCanvas canvas) throws Exception {
        press(canvas, ARROWS[nextArrow(canvas).getFrame() % 4]);
    }

    static void slip(MountaineerCanvas canvas) throws Exception {
        // Frame + 1 always picks a key other than the right one.
        press(canvas, ARROWS[(nextArrow(canvas).getFrame() + 1) % 4]);
    }

    // waits until a new round has begun: a new climber stands on the ground and the game runs
    static Sprite waitForRound(MountaineerCanvas canvas, Sprite old) throws Exception {
        long end = deadline();
        Sprite climber;
        // A null old accepts any climber; otherwise the climber must be a new one, and the game
        // running with scrollSpriteB set.
        while ((climber = MountaineerCanvas.getPersonSprite(canvas)) == null || climber == old
                || MountaineerCanvas.isPaused(canvas) || field(canvas, "scrollSpriteB") == null) {
            waitLonger(end, "no new round");
        }
        Thread.sleep(50); // resetLevel ends
        return climber;
    }

    // climbs the whole level, then waits for the next one; returns the steps counted
    static int climbLevel(MountaineerCanvas canvas) throws Exception {
        Sprite climber = MountaineerCanvas.getPersonSprite(canvas);
        // Climbs until the climbing flag turns true; over 200 moves means the top is never
        // reached.
        for (int move = 0; !((Boolean) field(canvas, "climbing")).booleanValue(); move++) {
            if (move > 200) {
                throw new AssertionError("the climber does not reach the top");
            }
            climb(canvas);
        }
        // Read before the next round resets progress.
        int steps = intField(canvas, "progress");
        waitForRound(canvas, climber);
        return steps;
    }

    static void waitForEnd() throws Exception {
        long end = deadline();
        // When EMidlet ends, the current MIDlet becomes the launcher.
        while (MIDletBridge.getCurrentMIDlet() instanceof EMidlet) {
            waitLonger(end, "the MIDlet did not end");
        }
    }

    // the phone's list of games, shown once the MIDlet has ended
    static List games() throws Exception {
        Field field = Launcher.class.getDeclaredField("menuList");
        field.setAccessible(true);
        long end = deadline();
        List games;
        // menuList is private in Launcher; waits until it lists a game.
        while ((games = (List) field.get(MIDletBridge.getCurrentMIDlet())) == null || games.size() == 0) {
            waitLonger(end, "no list of games");
        }
        return games;
    }
}

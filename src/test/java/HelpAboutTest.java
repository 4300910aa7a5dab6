/*
 * Walks the menu to HELP and ABOUT, checking that each screen is painted and that 5, FIRE and
 * pound each lead back to the menu.
 */
import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class HelpAboutTest {

    @Test
    public void helpAndAboutShowTheirScreensAndFiveFireOrPoundGoBack() throws Exception {
        MountaineerCanvas canvas = Phone.menu();
        // Two DOWN from START (2) reach HELP (4).
        Phone.press(canvas, Canvas.DOWN);
        Phone.press(canvas, Canvas.DOWN);
        Phone.press(canvas, Canvas.FIRE);
        Phone.waitFor(canvas, "/help.png", 120, 160, false);
        Phone.key(canvas, Canvas.KEY_NUM5);
        Phone.waitForMenu(canvas);

        // The menu keeps HELP selected on return, so one DOWN reaches ABOUT.
        Phone.press(canvas, Canvas.DOWN);
        Phone.press(canvas, Canvas.FIRE);
        Phone.waitFor(canvas, "/about.png", 120, 160, false);
        Phone.press(canvas, Canvas.FIRE);
        Phone.waitForMenu(canvas);

        // One UP from ABOUT returns to HELP.
        Phone.press(canvas, Canvas.UP);
        Phone.press(canvas, Canvas.FIRE);
        Phone.waitFor(canvas, "/help.png", 120, 160, false);
        Phone.key(canvas, Canvas.KEY_POUND);
        Phone.waitForMenu(canvas);
    }
}

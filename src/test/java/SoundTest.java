/*
 * Checks that the SOUND item, one DOWN from START, shows its screen, where pound turns sound off
 * and star turns it on, each going back to the menu.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class SoundTest {

    @Test
    public void starTurnsSoundOnAndPoundTurnsItOff() throws Exception {
        MountaineerCanvas canvas = Phone.menu();
        Phone.press(canvas, Canvas.DOWN);
        Phone.press(canvas, Canvas.FIRE);
        Phone.waitFor(canvas, "/soundimg.png", 120, 160, false);
        Phone.key(canvas, Canvas.KEY_POUND);
        Phone.waitForMenu(canvas);
        assertEquals(Boolean.FALSE, Phone.field(canvas, "soundEnabled"));

        // The menu keeps SOUND selected, so FIRE opens it again.
        Phone.press(canvas, Canvas.FIRE);
        Phone.waitFor(canvas, "/soundimg.png", 120, 160, false);
        Phone.key(canvas, Canvas.KEY_STAR);
        Phone.waitForMenu(canvas);
        assertEquals(Boolean.TRUE, Phone.field(canvas, "soundEnabled"));
    }
}

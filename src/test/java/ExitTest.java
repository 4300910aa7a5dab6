/*
 * Choosing EXIT, one UP from START since the menu wraps, ends the MIDlet and leaves level 1 and 3
 * lives as the store's records.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ExitTest {

    @Test
    public void exitSavesLevelAndLivesAndEndsTheMidlet() throws Exception {
        MountaineerCanvas canvas = Phone.menu();
        Phone.press(canvas, Canvas.UP);
        Phone.press(canvas, Canvas.FIRE);
        Phone.waitForEnd();
        assertEquals("1 3", SaveStoreTest.records());
    }
}

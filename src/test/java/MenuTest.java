/*
 * Checks that DOWN and UP step through the menu items and wrap at either end, first with no game
 * to continue and then, after a started game is left with pound, with CONTINUE included.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MenuTest {

    @Test
    public void downAndUpMoveTheSelectionAndWrapAround() throws Exception {
        MountaineerCanvas canvas = Phone.menu();
        // no game to continue: START (2) to EXIT (6)
        for (int item = 3; item <= 6; item++) {
            Phone.press(canvas, Canvas.DOWN);
            assertEquals(item, Phone.selection(canvas));
        }
        // DOWN from EXIT wraps back to START, since CONTINUE is not offered.
        Phone.press(canvas, Canvas.DOWN);
        assertEquals(2, Phone.selection(canvas));
        Phone.press(canvas, Canvas.UP);
        assertEquals(6, Phone.selection(canvas));
        Phone.press(canvas, Canvas.UP);
        assertEquals(5, Phone.selection(canvas));

        // a game to continue: CONTINUE (1) to EXIT (6)
        Phone.press(canvas, Canvas.DOWN);
        // Together with the press above, this wraps from ABOUT (5) past EXIT to START, which FIRE
        // then starts.
        Phone.press(canvas, Canvas.DOWN);
        Phone.press(canvas, Canvas.FIRE);
        Phone.climb(canvas);
        Phone.key(canvas, Canvas.KEY_POUND);
        Phone.waitForMenu(canvas);
        // Back from the game, START is selected again.
        assertEquals(2, Phone.selection(canvas));
        Phone.press(canvas, Canvas.UP);
        assertEquals(1, Phone.selection(canvas));
        Phone.press(canvas, Canvas.UP);
        assertEquals(6, Phone.selection(canvas));
        Phone.press(canvas, Canvas.DOWN);
        assertEquals(1, Phone.selection(canvas));
    }
}

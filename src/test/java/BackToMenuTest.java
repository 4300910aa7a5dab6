/*
 * Checks that pound during a game opens the menu with CONTINUE offered, that CONTINUE resumes the
 * same round with the same climber and step count, and that START instead builds a new climber on
 * the ground with progress reset to 0.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class BackToMenuTest {

    @Test
    public void poundGoesToTheMenuWhereContinueResumesAndStartBeginsAnew() throws Exception {
        MountaineerCanvas canvas = Phone.game();
        Phone.climb(canvas);
        Sprite climber = MountaineerCanvas.getPersonSprite(canvas);

        Phone.key(canvas, Canvas.KEY_POUND);
        Phone.waitForMenu(canvas);
        assertTrue(Phone.continueOffered(canvas));
        // With a game to continue the menu opens on START (2), so one UP reaches CONTINUE (1).
        Phone.press(canvas, Canvas.UP);
        Phone.press(canvas, Canvas.FIRE);
        Phone.waitForRound(canvas, null);
        assertSame(climber, MountaineerCanvas.getPersonSprite(canvas));
        assertEquals(1, Phone.intField(canvas, "progress"));
        Phone.climb(canvas);
        assertEquals(2, Phone.intField(canvas, "progress"));

        Phone.key(canvas, Canvas.KEY_POUND);
        Phone.waitForMenu(canvas);
        Phone.press(canvas, Canvas.DOWN);
        Phone.press(canvas, Canvas.FIRE);
        // Passing the old climber makes waitForRound hold out until a different sprite stands in
        // place.
        assertNotSame(climber, Phone.waitForRound(canvas, climber));
        assertEquals(0, Phone.intField(canvas, "progress"));
        assertEquals(250, MountaineerCanvas.getPersonSprite(canvas).getY());
    }
}

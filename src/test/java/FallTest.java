/*
 * Checks that a wrong arrow ends the round at once, that two idle ticks also cost a life, that
 * each new round puts a new climber on the ground with no progress, and that the game-over screen
 * leads to a menu on START.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class FallTest {

    @Test
    public void aWrongKeyOrTwoIdleTicksCostALifeAndTheLastOneEndsTheGame() throws Exception {
        MountaineerCanvas canvas = Phone.game();
        Phone.climb(canvas);
        Sprite climber = MountaineerCanvas.getPersonSprite(canvas);
        Phone.slip(canvas);
        assertEquals(Boolean.TRUE, Phone.field(canvas, "roundOver")); // at once, not after two ticks
        climber = Phone.waitForRound(canvas, climber);
        assertEquals(2, Phone.intField(canvas, "lives"));
        assertEquals(250, climber.getY());
        assertEquals(0, Phone.intField(canvas, "progress"));

        climber = Phone.waitForRound(canvas, climber); // two ticks without a move
        assertEquals(1, Phone.intField(canvas, "lives"));
        // No key is pressed, so the idle ticks run on here until the game-over screen is painted.
        Phone.waitFor(canvas, "/gameover_.png", 120, 160, false);

        Phone.press(canvas, Canvas.FIRE);
        Phone.waitForMenu(canvas);
        assertEquals(2, Phone.selection(canvas));
    }
}

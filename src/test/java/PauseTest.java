/*
 * Checks that star pauses a running game and paints the pause screen, that the timer then adds no
 * idle ticks so the climber stays, and that star again resumes the climb where it stopped.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.Sprite;

import org.junit.Test;

public class PauseTest {

    @Test
    public void starPausesTheGameAndStarAgainResumesIt() throws Exception {
        MountaineerCanvas canvas = Phone.game();
        Phone.climb(canvas);
        Sprite climber = MountaineerCanvas.getPersonSprite(canvas);

        Phone.key(canvas, Canvas.KEY_STAR);
        assertTrue(MountaineerCanvas.isPaused(canvas));
        Phone.waitFor(canvas, "/gamepaused.png", 120, 160, true);
        int ticks = canvas.idleSeconds;
        // Two and a half seconds gives the timer time for the two ticks that, unpaused, would end
        // the round.
        Thread.sleep(2500);
        assertEquals(ticks, canvas.idleSeconds);
        assertSame(climber, MountaineerCanvas.getPersonSprite(canvas));

        Phone.key(canvas, Canvas.KEY_STAR);
        assertFalse(MountaineerCanvas.isPaused(canvas));
        Phone.climb(canvas);
        assertEquals(2, Phone.intField(canvas, "progress"));
    }
}

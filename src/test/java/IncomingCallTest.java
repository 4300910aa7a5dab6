/*
 * Checks that hiding the canvas, as an incoming call does, pauses the game with no idle ticks
 * counted, saves level and lives and paints the exit question, after which star resumes the climb
 * and pound ends the MIDlet.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class IncomingCallTest {

    @Test
    public void aCallSavesTheGameAndAsksStarGoesOnPoundEnds() throws Exception {
        MountaineerCanvas canvas = Phone.game();
        Phone.climb(canvas);

        Phone.call(canvas);
        assertTrue(MountaineerCanvas.isPaused(canvas));
        assertEquals(0, canvas.idleSeconds);
        Phone.waitFor(canvas, "/exit.png", 120, 200, true);
        assertEquals("1 3", SaveStoreTest.records());

        Phone.key(canvas, Canvas.KEY_STAR);
        assertFalse(MountaineerCanvas.isPaused(canvas));
        Phone.climb(canvas);
        assertEquals(2, Phone.intField(canvas, "progress"));

        Phone.call(canvas);
        Phone.key(canvas, Canvas.KEY_POUND);
        Phone.waitForEnd();
        // After the two calls and the ending, the store begins with three level-and-lives pairs.
        assertTrue(SaveStoreTest.records().startsWith("1 3 1 3 1 3"));
    }
}

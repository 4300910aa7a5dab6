/*
 * Checks that START begins level 1 with three lives and the climber on the ground at y 250, and
 * that the right arrow lifts him to the bottom lane as one step.
 */
import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class NewGameTest {

    @Test
    public void startBeginsLevelOneAndTheRightKeyClimbsOneStep() throws Exception {
        MountaineerCanvas canvas = Phone.game();
        assertEquals(1, Phone.intField(canvas, "level"));
        assertEquals(3, Phone.intField(canvas, "lives"));
        assertEquals(250, MountaineerCanvas.getPersonSprite(canvas).getY());

        Phone.climb(canvas);
        assertEquals(canvas.laneY[3], MountaineerCanvas.getPersonSprite(canvas).getY());
        assertEquals(1, Phone.intField(canvas, "progress"));
    }
}

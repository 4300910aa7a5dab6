/*
 * Climbs all eleven levels, checking each one's lanes and step count, then the winning screen and
 * a menu back at level 1.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class LevelCompleteTest {

    @Test
    public void reachingEachTargetStartsTheNextLevelAndTheEleventhWins() throws Exception {
        MountaineerCanvas canvas = Phone.game();
        for (int level = 1; level <= 11; level++) {
            int lanes = level < 6 ? 4 : 2;
            assertEquals(level, Phone.intField(canvas, "level"));
            assertEquals(lanes, canvas.laneCount);
            assertEquals(level < 6 ? 20 : 148, canvas.laneY[0]);
            // For example, level 7 has a target of 30 + 35 + 2 = 67, plus 2 lanes, which gives 69
            // steps.
            int target = 30 + level * 5 + (level < 6 ? 0 : 2);
            assertEquals(target + lanes, Phone.climbLevel(canvas));
        }
        Phone.waitFor(canvas, "/youwon.png", 120, 160, false);
        Phone.press(canvas, Canvas.FIRE);
        Phone.waitForMenu(canvas);
        assertEquals(1, Phone.intField(canvas, "level"));
    }
}

/*
 * Checks the start-up sequence: the logo is painted first, then the splash, then the menu with
 * START selected and no CONTINUE offered.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void showsLogoThenSplashThenMenuWithStartSelected() throws Exception {
        MountaineerCanvas canvas = Phone.start();
        assertTrue(Phone.shows(canvas, "/logo2.png", 120, 160, false));
        Phone.waitFor(canvas, "/splash.png", 120, 160, false);
        Phone.waitForMenu(canvas);
        assertEquals(2, Phone.selection(canvas));
        assertFalse(Phone.continueOffered(canvas));
    }
}

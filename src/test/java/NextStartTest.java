/*
 * Checks that a game saved on leaving is picked up when the MIDlet is started again from the
 * emulator's launcher list: the store is gone once read, and the menu offers CONTINUE, which
 * resumes with the saved level and lives.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.List;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.rms.RecordStore;

import org.microemu.MIDletBridge;
import org.microemu.MIDletEntry;
import org.microemu.app.launcher.Launcher;

import org.junit.Test;

public class NextStartTest {

    @Test
    public void theSavedGameIsReadDeletedAndContinued() throws Exception {
        MountaineerCanvas canvas = Phone.game();
        Launcher.addMIDletEntry(new MIDletEntry("Mountaineering", EMidlet.class)); // the phone's list of games
        Phone.call(canvas); // saves level 1 and 3 lives first; the later save is the one to continue
        Phone.key(canvas, Canvas.KEY_STAR);
        // Finishing level 1 moves the game on to level 2.
        Phone.climbLevel(canvas);
        Sprite climber = MountaineerCanvas.getPersonSprite(canvas);
        Phone.climb(canvas);
        // A wrong arrow on level 2 costs a life, leaving 2.
        Phone.slip(canvas);
        Phone.waitForRound(canvas, climber);
        Phone.key(canvas, Canvas.KEY_POUND);
        Phone.waitForMenu(canvas);
        // With a game to continue, two UP from START wrap past CONTINUE to EXIT.
        Phone.press(canvas, Canvas.UP);
        Phone.press(canvas, Canvas.UP);
        Phone.press(canvas, Canvas.FIRE);
        Phone.waitForEnd();
        assertEquals("1 3 2 2", SaveStoreTest.records());

        // the player starts the game again from the phone's list
        ((Launcher) MIDletBridge.getCurrentMIDlet()).commandAction(List.SELECT_COMMAND, Phone.games());
        canvas = Phone.current();
        // No record store is left once the restarted game has read the save.
        assertNull(RecordStore.listRecordStores());
        Phone.waitForMenu(canvas);
        assertTrue(Phone.continueOffered(canvas));
        Phone.press(canvas, Canvas.UP);
        Phone.press(canvas, Canvas.FIRE);
        Phone.waitForRound(canvas, null);
        assertEquals(2, Phone.intField(canvas, "level"));
        assertEquals(2, Phone.intField(canvas, "lives"));
    }
}

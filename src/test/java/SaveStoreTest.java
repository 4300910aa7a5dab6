/*
 * Tests SaveStore directly and supplies records(), which other tests use to read the game's store
 * as its records joined by spaces, in order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Vector;

import org.junit.Test;

public class SaveStoreTest {

    // the records of the game's store, in order
    static String records() {
        SaveStore store = new SaveStore();
        store.open("Mountaineering");
        Vector saved = store.load();
        store.close();
        StringBuffer text = new StringBuffer();
        for (int i = 0; i < saved.size(); i++) {
            // A space goes before every record but the first.
            text.append(i > 0 ? " " : "").append(saved.elementAt(i));
        }
        return text.toString();
    }

    @Test
    public void appendSaysWhetherItAddedTheRecordAndLoadGivesThemBackInOrder() throws Exception {
        Phone.start();
        SaveStore store = new SaveStore();
        store.open("Mountaineering");
        assertTrue(store.append("7"));
        store.append("a longer record");
        store.append("2");
        store.close();
        // After close, append returns false instead of adding, so the store still holds three
        // records.
        assertFalse(store.append("not open"));
        assertEquals("7 a longer record 2", records());
    }
}

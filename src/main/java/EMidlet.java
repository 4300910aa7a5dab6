import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

// the MIDlet that the phone starts: it shows the one game canvas, again after a pause
public final class EMidlet extends MIDlet {

    /**
     * Created in the first startApp and kept for later calls, so resuming after a pause shows the
     * same game.
     */
    private MountaineerCanvas canvas;

    protected void startApp() {
        if (canvas == null) {
            canvas = new MountaineerCanvas(this);
            // The game thread is started only once, together with the canvas.
            canvas.startGameThread();
        }
        Display.getDisplay(this).setCurrent(canvas);
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }
}

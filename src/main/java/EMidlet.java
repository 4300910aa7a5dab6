import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;
import javax.microedition.midlet.MIDletStateChangeException;

// the MIDlet that the phone starts: it shows the one game canvas
public final class EMidlet extends MIDlet {

    private MountaineerCanvas canvas;

    protected void startApp() {
        if (canvas != null) { // back from a pause
            Display.getDisplay(this).setCurrent(canvas);
            return;
        }
        canvas = new MountaineerCanvas(this);
        Display.getDisplay(this).setCurrent(canvas);
        canvas.startGameThread();
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) throws MIDletStateChangeException {
    }
}

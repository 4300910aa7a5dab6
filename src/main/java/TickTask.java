import java.util.TimerTask;

// ticks once a second in a game: two ticks without a move make the climber fall
public final class TickTask extends TimerTask {

    private MountaineerCanvas canvas;

    public TickTask(MountaineerCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // A paused game counts no seconds, so a pause never makes the climber fall.
        if (!MountaineerCanvas.isPaused(canvas)) {
            canvas.idleSeconds++;
        }
    }
}

package unnamed;

/**
 * Tracks WorkoutVoiceFeedback's ride feedback session: started by startTracking, stopped when the
 * ride ends, and active only while the ride is running (not paused).
 */
public class FeedbackController {
    private boolean running;
    private boolean active;

    public void start() {
        running = true;
    }

    public void stop() {
        running = false;
        active = false;
    }

    public void setActive(boolean active) {
        this.active = running && active;
    }
}

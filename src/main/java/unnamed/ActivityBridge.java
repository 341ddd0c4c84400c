package unnamed;

import android.app.Activity;

public class ActivityBridge {

    public Activity activity;

    public ActivityBridge(Activity activity) {
        this.activity = activity;
    }

    public static ActivityBridge fromActivity(Activity activity) {
        return new ActivityBridge(activity);
    }

    /**
     * Every call builds a new ActivityDelegate over the same activity.
     */
    public Delegate createDelegate() {
        return new ActivityDelegate(activity);
    }
}

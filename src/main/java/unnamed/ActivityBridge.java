/*
 * Wraps an Android Activity so a ShareAuth delegate can be built from the Umeng factory tied to
 * that activity; fromActivity only calls the constructor.
 */
package unnamed;

import android.app.Activity;

import com.lorvitia.shareauth.ShareAuth;
import com.lorvitia.umeng.shareauth.UmengShareAuthFactory;

public class ActivityBridge {

    public Activity activity;

    public ActivityBridge(Activity activity) {
        this.activity = activity;
    }

    public static ActivityBridge fromActivity(Activity activity) {
        return new ActivityBridge(activity);
    }

    /**
     * Every call builds a new Umeng ShareAuth over the same activity.
     */
    public ShareAuth createDelegate() {
        return UmengShareAuthFactory.getInstance(activity).create();
    }
}

package unnamed;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.content.ContextCompat;

import com.melvivan.application.ElnetroApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

import androidx.fragment.app.FragmentActivity;

/**
 * The app's open activities in the order they were created; the top is the newest one still open.
 * BaseActivity adds each activity in onCreate, removes it in onDestroy and reports resume/pause,
 * which tells whether the app is in the foreground.
 */
public final class ActivityStack {
    private static final ActivityStack INSTANCE = new ActivityStack();

    private final List<Activity> activities = new ArrayList<>();
    private Activity resumed;

    public static ActivityStack getInstance() {
        return INSTANCE;
    }

    public synchronized void addActivity(Activity activity) {
        activities.remove(activity);
        activities.add(activity);
    }

    public synchronized void removeActivity(Activity activity) {
        activities.remove(activity);
        if (resumed == activity) resumed = null;
    }

    public synchronized void resumeActivity(Activity activity) {
        resumed = activity;
    }

    public synchronized void pauseActivity(Activity activity) {
        if (resumed == activity) resumed = null;
    }

    /** True while one of the app's activities is resumed. */
    public synchronized boolean isAppInForeground() {
        return resumed != null;
    }

    /** The newest open activity, or null when none is open. */
    public synchronized Activity getTopActivity() {
        return activities.isEmpty() ? null : activities.get(activities.size() - 1);
    }

    /** The open FragmentActivities, oldest first (the top is the last). */
    public synchronized Stack<FragmentActivity> getActivityStack() {
        Stack<FragmentActivity> stack = new Stack<>();
        for (Activity a : activities) {
            if (a instanceof FragmentActivity) stack.push((FragmentActivity) a);
        }
        return stack;
    }

    public Activity getCurrentActivity() {
        return getTopActivity();
    }

    /** Finishes every open activity whose class has this name. */
    public void finishActivity(String className) {
        for (Activity a : snapshot()) {
            if (a.getClass().getName().equals(className)) a.finish();
        }
    }

    public void finishActivityByName(String className) {
        finishActivity(className);
    }

    public void finishAll() {
        for (Activity a : snapshot()) a.finish();
    }

    private synchronized List<Activity> snapshot() {
        return new ArrayList<>(activities);
    }

    /** True when the app holds the location permission that geofencing needs. */
    public boolean checkPermissions() {
        return ElnetroApp.appContext != null && ContextCompat.checkSelfPermission(ElnetroApp.appContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }
}

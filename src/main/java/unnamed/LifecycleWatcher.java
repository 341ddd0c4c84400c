/*
 * Connects app-wide activity lifecycle events to a simpler listener type. The constructor takes
 * the Application from any Context and wraps it in a CallbackRegistry. register then has the
 * registry create one Android ActivityLifecycleCallbacks adapter per listener. Each adapter
 * forwards every event to the listener's matching method with a "2" suffix. The registry keeps
 * every adapter it has registered in a set.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

public class LifecycleWatcher {

    public final CallbackRegistry registry;

    public LifecycleWatcher(Context context) {
        // The cast throws ClassCastException if the application context is not an Application.
        Application applicationContext = (Application) context.getApplicationContext();
        registry = new CallbackRegistry(applicationContext);
    }

    public boolean register(ActivityLifecycleListener listener) {
        CallbackRegistry registry = this.registry;
        // The local copy and null check make register return false rather than throw when no
        // registry exists.
        return registry != null && CallbackRegistry.registerWith(registry, listener);
    }

    public static class CallbackRegistry {
        /**
         * This set holds a reference to each adapter handed to the Application.
         */
        public final Set<Application.ActivityLifecycleCallbacks> registeredCallbacks = new HashSet<>();
        public final Application application;

        public CallbackRegistry(Application application) {
            this.application = application;
        }

        public static boolean registerWith(CallbackRegistry registry, ActivityLifecycleListener listener) {
            return registry.registerCallback(listener);
        }

        /**
         * A new adapter is built on every call, so registering the same listener twice delivers
         * each event to it twice.
         */
        public final boolean registerCallback(final ActivityLifecycleListener listener) {
            if (application != null) {
                Application.ActivityLifecycleCallbacks cb = new Application.ActivityLifecycleCallbacks() {
                    @Override
                    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                        listener.onActivityCreated2(activity, savedInstanceState);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        listener.onActivityStarted2(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        listener.onActivityResumed2(activity);
                    }

                    @Override
                    public void onActivityPaused(Activity activity) {
                        listener.onActivityPaused2(activity);
                    }

                    @Override
                    public void onActivityStopped(Activity activity) {
                        listener.onActivityStopped2(activity);
                    }

                    @Override
                    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                        listener.onActivitySaveInstanceState2(activity, outState);
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        listener.onActivityDestroyed2(activity);
                    }
                };
                // Registration happens before the adapter is stored, and true is returned only
                // after both steps.
                application.registerActivityLifecycleCallbacks(cb);
                registeredCallbacks.add(cb);
                return true;
            }
            // Without an Application nothing is registered, and the caller sees false.
            return false;
        }
    }

    /**
     * onActivityStarted2 is the only abstract method, so every listener must handle it; the other
     * events default to doing nothing.
     */
    public abstract static class ActivityLifecycleListener {
        public void onActivityCreated2(Activity activity, Bundle savedInstanceState) {

        }

        public abstract void onActivityStarted2(Activity activity);

        public void onActivityResumed2(Activity activity) {

        }

        public void onActivityPaused2(Activity activity) {

        }

        public void onActivityStopped2(Activity activity) {

        }

        public void onActivitySaveInstanceState2(Activity activity, Bundle outState) {

        }

        public void onActivityDestroyed2(Activity activity) {

        }
    }

}

/*
 * Implements dk0's start, stop and destroy callbacks as empty methods.
 */
package unnamed;

public class NoOpLifecycleObserver implements dk0 {
    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }
}

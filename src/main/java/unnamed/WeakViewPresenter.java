package unnamed;

import java.lang.ref.WeakReference;

/**
 * Presenter base: holds the attached view weakly, so a presenter outliving its screen does not
 * keep it alive. Results are reported only while isViewAttached() is true.
 */
public class WeakViewPresenter<V> {
    private WeakReference<V> mViewRef;

    public void attachView(V view) {
        mViewRef = new WeakReference<>(view);
    }

    public void detachView() {
        if (mViewRef != null) {
            mViewRef.clear();
            mViewRef = null;
        }
    }

    public boolean isViewAttached() {
        return mViewRef != null && mViewRef.get() != null;
    }

    /** The attached view, or null once detached. */
    public V getView() {
        return mViewRef == null ? null : mViewRef.get();
    }

    /** The screen is going away: the view is let go. */
    public void onDestroy() {
        detachView();
    }
}

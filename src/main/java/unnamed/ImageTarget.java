/*
 * Lifecycle-aware image load destination: drawable callbacks for start, failure and clear, the
 * result with a transition, size callbacks and its bound request.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface ImageTarget<R> extends LifecycleListener {
    Request2 getRequest();

    void getSize(SizeCallback sizeCallback);

    void onLoadCleared(Drawable drawable);

    void onLoadFailed(Drawable drawable);

    void onLoadStarted(Drawable drawable);

    void onResourceReady(R r, Transition<? super R> transition);

    void removeCallback(SizeCallback sizeCallback);

    void setRequest(Request2 request);
}

package unnamed;

import io.reactivex.internal.observers.InnerQueuedObserver;

/** Interface between the parent operator and the inner queued observers. */
public interface InnerQueuedParent<T> {

  /**
   * Called for each value an inner observer delivers, tagged with that inner.
   */
  void onInnerNext(InnerQueuedObserver<T> inner, T value);

  void onInnerError(InnerQueuedObserver<T> inner, Throwable t);

  void onInnerComplete(InnerQueuedObserver<T> inner);

  /**
   * Completion of the parent itself, separate from any single inner.
   */
  void onComplete();
}

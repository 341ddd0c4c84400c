package unnamed;

/**
 * A presenter holding its screen weakly (WeakViewPresenter, which lets it go in onDestroy).
 */
public class BasePresenter<V> extends WeakViewPresenter<V> {
}

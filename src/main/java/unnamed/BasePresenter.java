package unnamed;

/**
 * A presenter holding its screen weakly (BaseViewModel2, which lets it go in onDestroy).
 */
public class BasePresenter<V> extends BaseViewModel2<V> {
}

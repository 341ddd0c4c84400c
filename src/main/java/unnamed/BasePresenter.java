package unnamed;

/**
 * A presenter holding its screen weakly (BaseViewModel2); onDestroy lets it go.
 */
public class BasePresenter<V> extends BaseViewModel2<V> {

    public void onDestroy() {
        detachView();
    }
}

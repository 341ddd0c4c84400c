package unnamed;

import com.melvivan.api.retrofit.CommHttp;
import com.melvivan.api.retrofit.api.AdApi;
import com.melvivan.entities.AdRespData;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Loads the splash ad for the splash page and hands it to its AdListener on the main thread: an ad
 * (code 0 with data) to onAdLoaded, no ad or a failed request to onAdClosed.
 */
public class SplashHelper {
    private AdListener listener;
    private Disposable disposable;

    public void attach(AdListener listener) {
        this.listener = listener;
    }

    public void startLoad() {
        disposeLoad();
        disposable = new AdApi(CommHttp.getHttpHostV4()).getSplashAdRequest().loadAd()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onResult, e -> onResult(null));
    }

    private void onResult(AdRespData resp) {
        if (listener == null) return;
        AdRespData.AdData data = resp != null && resp.getCode() == 0 ? resp.getData() : null;
        if (data != null) {
            listener.onAdLoaded(data);
        } else {
            listener.onAdClosed();
        }
    }

    private void disposeLoad() {
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    /** Stops a load in flight; the listener hears nothing more. */
    public void release() {
        disposeLoad();
        listener = null;
    }
}

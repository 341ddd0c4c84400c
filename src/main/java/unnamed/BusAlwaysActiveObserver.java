package unnamed;

import androidx.lifecycle.Observer;

import com.melvivan.livedatabus.BaseBusObserverWrapper;
import com.melvivan.livedatabus.BusLiveData;

/**
 * A bus observer with no lifecycle: it hears every later value until it is removed.
 */
public class BusAlwaysActiveObserver<T> extends BaseBusObserverWrapper<T> {
    public BusAlwaysActiveObserver(Observer<? super T> observer, BusLiveData<?> liveData) {
        super(observer, liveData);
    }
}

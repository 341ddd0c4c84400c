package com.melvivan.livedatabus;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * Wraps an observer of a bus key so that it only hears values set after it subscribed, not the
 * value the key already held.
 */
public class BaseBusObserverWrapper<T> implements Observer<T> {
    public final Observer<? super T> observer;
    public final BusLiveData<?> liveData;
    private final int startVersion;

    public BaseBusObserverWrapper(Observer<? super T> observer, BusLiveData<?> liveData) {
        this.observer = observer;
        this.liveData = liveData;
        this.startVersion = liveData.getVersion();
    }

    @Override
    public void onChanged(T t) {
        if (liveData.getVersion() > startVersion) {
            observer.onChanged(t);
        }
    }

    public boolean isAttachedTo(LifecycleOwner owner) {
        return false;
    }
}

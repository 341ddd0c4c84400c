package com.melvivan.livedatabus;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;

/**
 * A bus observer bound to an owner's lifecycle; it leaves the bus when the owner is destroyed.
 */
public class BusLifecycleObserver<T> extends BaseBusObserverWrapper<T> implements DefaultLifecycleObserver {
    private final LifecycleOwner owner;

    public BusLifecycleObserver(Observer<? super T> observer, BusLiveData<?> liveData, LifecycleOwner owner) {
        super(observer, liveData);
        this.owner = owner;
    }

    @Override
    public boolean isAttachedTo(LifecycleOwner owner) {
        return this.owner == owner;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onDestroy(LifecycleOwner owner) {
        owner.getLifecycle().removeObserver(this);
        ((BusLiveData<T>) liveData).removeObserver(observer);
    }
}

/*
 * MutableLiveData for one event-bus key that wraps each observer in a BaseBusObserverWrapper and
 * keeps the wrappers in observerWrappers, keyed by the original observer. Lifecycle-bound
 * observers get a BusLifecycleObserver, which is also registered on the owner's lifecycle; forever
 * observers get a BusAlwaysActiveObserver. Every setValue bumps a version counter. postValue is
 * routed to the main-thread executor and delivered through setValue, and when nothing is
 * registered any more the key is removed from LiveDataBus's map.
 */
package com.melvivan.livedatabus;

import androidx.annotation.NonNull;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import unnamed.BusAlwaysActiveObserver;
import unnamed.AppExecutors;

/*实现事件通信类*/

public class BusLiveData<T> extends MutableLiveData<T> {
    public String busKey;
    //版本标识
    public int version;
    //存储这个key的所有观察者
    public Map<Observer<? super T>, BaseBusObserverWrapper<? super T>> observerWrappers;

    public BusLiveData(@NonNull String busKey) {
        this.observerWrappers = new HashMap<>();
        this.busKey = busKey;
        // Starts at -1 so the first setValue makes it 0; after three values it is 2.
        version = -1;
    }

    @Override
    public void setValue(T value) {
        ++version;
        super.setValue(value);
    }

    @Override
    public void observe(LifecycleOwner owner, Observer<? super T> observer) {
        // Reusing the stored wrapper means a repeat observe with the same observer hands LiveData
        // the same wrapper object, not a second one.
        BaseBusObserverWrapper<? super T> observerWrapper = observerWrappers.get(observer);
        if (observerWrapper == null) {
            observerWrapper = new BusLifecycleObserver<>(observer, this, owner);
            observerWrappers.put(observer, observerWrapper);
            owner.getLifecycle().addObserver((LifecycleObserver) observerWrapper);
        }
        super.observe(owner, observerWrapper);
    }

    @Override
    public void observeForever(Observer<? super T> observer) {
        BaseBusObserverWrapper<? super T> observerWrapper = observerWrappers.get(observer);
        if (observerWrapper == null) {
            observerWrapper = new BusAlwaysActiveObserver<>(observer, this);
            observerWrappers.put(observer, observerWrapper);
        }
        super.observeForever(observerWrapper);
    }

    @Override
    public void removeObserver(@NonNull Observer<? super T> observer) {
        // Falls back to removing the raw observer when no wrapper was recorded for it.
        BaseBusObserverWrapper<? super T> busObserverWrapper = observerWrappers.remove(observer);
        if (busObserverWrapper != null) {
            super.removeObserver(busObserverWrapper);
        } else {
            super.removeObserver(observer);
        }
    }

    @Override
    public void removeObservers(@NonNull LifecycleOwner owner) {
        // Only map entries whose wrapper reports being attached to this owner are dropped.
        // super.removeObservers then detaches those wrappers from LiveData itself.
        Iterator<Observer<? super T>> iterator = observerWrappers.keySet().iterator();
        while (iterator.hasNext()) {
            Observer<? super T> key = iterator.next();
            BaseBusObserverWrapper<? super T> busObserverWrapper = observerWrappers.get(key);
            if (busObserverWrapper != null && busObserverWrapper.isAttachedTo(owner)) {
                iterator.remove();
            }
        }
        super.removeObservers(owner);
    }

    @Override
    public void onInactive() {
        super.onInactive();
        // hasObservers also counts inactive observers, so the key is removed only when nothing at
        // all is registered.
        if (!hasObservers()) {
            LiveDataBus.getInstance().busMap.remove(busKey);
        }
    }

    //指向主线程发送广播
    @Override
    public void postValue(final T value) {
        // Each call hands its own task to the main-thread executor, so values are not coalesced
        // the way LiveData.postValue merges pending posts.
        AppExecutors.getInstance().mainThread().execute(() -> dispatchValue(value));
    }

    //分发消息到主线程
    @SuppressWarnings("unchecked")
    public final void dispatchValue(Object value){
        // The cast is unchecked, so the value's type is not verified at this point.
        setValue((T) value);
    }

    public int getVersion() {
        return version;
    }
}

/*
 * LiveData that hands each value to at most one observer callback. Every lifecycle observer is
 * wrapped, and all wrappers share one flag that setValue clears and the first wrapper to run sets.
 * A new observer attached after delivery therefore does not receive the old value. postValue calls
 * setValue directly on the main thread and otherwise uses LiveData.postValue.
 */
package com.melvivan.livedatabus;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveData<T> extends MutableLiveData<T> {

    /**
     * True means the current value has already been delivered; false means it is still waiting for
     * its first observer.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    private final Map<Observer<? super T>, Observer<? super T>> wrappers = new HashMap<>();

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        Observer<T> wrapper = new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // Only the first wrapper to flip false to true delivers; the remaining wrappers
                // see true and skip.
                if (pending.compareAndSet(false, true)) {
                    observer.onChanged(t);
                }
            }
        };
        wrappers.put(observer, wrapper);
        super.observe(owner, wrapper);
    }

    @Override
    public void removeObserver(Observer<? super T> observer) {
        Observer<? super T> wrapper = wrappers.remove(observer);
        if (wrapper == null) {
            // When the argument is itself a wrapper, its map entry is found and removed by value
            // instead.
            wrappers.values().remove(observer);
        }
        super.removeObserver(wrapper != null ? wrapper : observer);
    }

    @Override
    public void setValue(T value) {
        pending.set(false);
        super.setValue(value);
    }

    @Override
    public void postValue(T value) {
        // run on main thread.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            setValue(value);
        } else {
            super.postValue(value);
        }
    }
}

package com.melvivan.livedatabus;

import android.os.Looper;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.Observer;

import java.util.concurrent.atomic.AtomicBoolean;

public class SingleLiveData<T> extends MutableLiveData<T> {

    /**
     * False while the latest value is undelivered; the first observer to claim it flips it to
     * true.
     */
    public final AtomicBoolean pending = new AtomicBoolean(false);

    @Override
    public void observe(LifecycleOwner owner, final Observer<? super T> observer) {
        super.observe(owner, new Observer<T>() {
            @Override
            public void onChanged(T t) {
                // Only one observer gets each value; later observers and re-registrations skip it
                // until the next setValue.
                if (pending.compareAndSet(false, true)) {
                    observer.onChanged(t);
                }
            }
        });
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
            // Already on the main thread, so set at once rather than delaying delivery.
            setValue(value);
        } else {
            super.postValue(value);
        }
    }
}

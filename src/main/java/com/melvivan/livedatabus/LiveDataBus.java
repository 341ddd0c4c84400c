package com.melvivan.livedatabus;

import java.util.HashMap;
import java.util.Map;

/**
 * App-wide event bus: one BusLiveData per key, created on first use and dropped again when its
 * last observer leaves.
 */
public final class LiveDataBus {
    public final Map<String, BusLiveData<Object>> busMap = new HashMap<>();

    private static final LiveDataBus INSTANCE = new LiveDataBus();

    public static LiveDataBus getInstance() {
        return INSTANCE;
    }

    /** Raw, so that a chained call takes each caller's typed observer or value. */
    @SuppressWarnings("rawtypes")
    public synchronized BusLiveData with(String key) {
        BusLiveData<Object> liveData = busMap.get(key);
        if (liveData == null) {
            liveData = new BusLiveData<>(key);
            busMap.put(key, liveData);
        }
        return liveData;
    }
}

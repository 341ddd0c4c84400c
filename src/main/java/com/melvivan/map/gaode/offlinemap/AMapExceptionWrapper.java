package com.melvivan.map.gaode.offlinemap;

import com.amap.api.maps.AMapException;

/** An AMap offline-map error rethrown so that callers need not know AMap's exception type. */
public class AMapExceptionWrapper extends Exception {
    public AMapExceptionWrapper(AMapException cause) {
        super(cause.getErrorMessage(), cause);
    }

    public String getErrorMessage() {
        return getMessage();
    }
}

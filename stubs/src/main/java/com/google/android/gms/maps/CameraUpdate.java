package com.google.android.gms.maps;

import standin.map.PlainMap;

/** Stand-in for Google Maps' CameraUpdate: a camera change applied by GoogleMap. */
public final class CameraUpdate {
    interface Op {
        void apply(PlainMap map);
    }

    final Op op;

    CameraUpdate(Op op) {
        this.op = op;
    }
}

package com.amap.api.maps;

import standin.map.PlainMap;

/** Stand-in for AMap's CameraUpdate: a change of the camera, applied by AMap.moveCamera/animateCamera. */
public final class CameraUpdate {
    interface Op {
        void apply(PlainMap map);
    }

    final Op op;

    CameraUpdate(Op op) {
        this.op = op;
    }
}

/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. An MTU request's size.
 */
package com.lorvevel.liblinker.physical.gatt;

class MtuParam {
    private final int mtu;

    MtuParam(int mtu) {
        this.mtu = mtu;
    }

    int getTargetMTU() { return mtu; }
}

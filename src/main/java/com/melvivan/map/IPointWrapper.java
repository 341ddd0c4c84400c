/*
 * A Point subclass that can be cloned, with a shared thread-safe pool that holds up to 32 released
 * instances for reuse.
 */
package com.melvivan.map;

import android.graphics.Point;

import androidx.core.util.Pools;

public class IPointWrapper extends Point implements Cloneable{
    public static final Pools.SynchronizedPool<IPointWrapper> pointPool = new Pools.SynchronizedPool<>(32);


    public IPointWrapper() {
    }


    @Override
    public Object clone() {

        try {
            // The class implements Cloneable, so this copies x and y and the null return below is
            // not reached.
            return (IPointWrapper) super.clone();
        } catch (CloneNotSupportedException e) {
            e.printStackTrace();
        }
        return null;
    }
}

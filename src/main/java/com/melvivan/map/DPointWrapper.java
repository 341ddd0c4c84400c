/*
 * Double-precision x/y pair, reused through a synchronized pool of up to 32 instances via obtain
 * and recycle.
 */
package com.melvivan.map;

import androidx.core.util.Pools;

/**
 * 投影坐标 (x, y) 的保存
 */
public class DPointWrapper {

    public double x;

    public double y;


    /**
     * 添加一个同步的，
     * 避免被线程池同线程不同步的问题。
     * <p>
     * 设定容量为32
     */
    private static final Pools.SynchronizedPool<DPointWrapper> M_POOL = new Pools.SynchronizedPool<>(32);

    /**
     * 获取
     */
    public static DPointWrapper obtain() {
        // acquire gives null when the pool is empty, so a fresh point is made. A reused point
        // still holds its last caller's values, so it is zeroed.
        DPointWrapper sDPoint = M_POOL.acquire();
        if (sDPoint == null) {
            sDPoint = new DPointWrapper();
        } else {
            sDPoint.set(0, 0);
        }
        return sDPoint;
    }

    /**
     * 获取
     */
    public static DPointWrapper obtain(double x,double y){
        DPointWrapper sDPoint = M_POOL.acquire();
        if (sDPoint == null) {
            sDPoint = new DPointWrapper(x,y);
        } else {
            sDPoint.set(x, y);
        }
        return sDPoint;
    }

    /**
     * 释放
     */
    public void recycle() {
        // Once recycled, the instance may go to the next obtain caller, so keep no reference to
        // it. If 32 are already pooled, it is simply dropped.
        M_POOL.release(this);
    }

    public DPointWrapper() {

    }

    public DPointWrapper(double x, double y) {
        this.x = x;
        this.y = y;
    }

    private void set(double x, double y) {
        this.x = x;
        this.y = y;
    }

}

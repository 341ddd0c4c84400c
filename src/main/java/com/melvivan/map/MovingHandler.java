/*
 * Animates progress along a point path over a fixed total duration. setPoints stores the points
 * with per-segment and total distances. startSmoothMove then runs a pooled worker that, every 20
 * ms, turns elapsed time into distance covered, finds the current segment and interpolates a
 * projected point. Segment changes and arrival are posted to a Handler, which passes the remaining
 * distance and a point index to the MoveListener. stopMove pauses, and a later startSmoothMove
 * resumes by shifting the begin time; mLock guards each step, stopMove and setPoints.
 */
package com.melvivan.map;

import android.os.Handler;
import android.os.Message;

import com.melvivan.map.utils.MapUtils;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 平滑移动：
 * 默认是10秒（可设置）内到达终点
 * 使用：
 * 首先调用setPoints，设置需要移动的点的数据，
 * 然后使用startSmoothMove平滑移动
 * 通过setMoveListener获取剩余距离和当前索引
 */
public class MovingHandler {
    /**
     * Total travel time in ms for the whole path; setTotalDuration replaces it with seconds*1000.
     */
    private long duration = 10000;
    private long mStepDuration= 20;
    /**路径点*/
    private LinkedList<LatLng> points = new LinkedList<>();
    /** 每段部分的距离 */
    private LinkedList<Double> eachDistance = new LinkedList<>();
    /** 总距离*/
    private double totalDistance = 0;
    private double remainDistance = 0;
    private final Object mLock = new Object();
    /**
     * Start point of the segment being interpolated. It stays at most size-2 while stepping,
     * because points.get(index+1) is read.
     */
    private int index = 0;
    private AtomicBoolean exitFlag = new AtomicBoolean(false);
    private MovingState mState = MovingState.IDLE;
    /**
     * 暂停时间
     */
    private long pauseMillis;
    /**
     * 开始动画时间
     */
    private long mAnimationBeginTime = System.currentTimeMillis();

    /**
     * The no-argument Handler binds to the Looper of the constructing thread, so MovingHandler
     * must be built on a Looper thread, and listener calls run there.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if(moveListener!=null){
                moveListener.move((Double)msg.obj,msg.arg1);
            }
        }
    };

    public enum MovingState{
        START, RUNNING, READY, STOP, IDLE
    }

    /**
     * Core size 1, max 2, with a SynchronousQueue that holds nothing. With two workers busy,
     * execute throws RejectedExecutionException, which startSmoothMove swallows.
     */
    private ExecutorService mThreadPools = new ThreadPoolExecutor(
            1, 2, 5, TimeUnit.SECONDS,
            new SynchronousQueue<>(),
            new MarkerMoveThread());

    private MoveListener moveListener;

    private static class MarkerMoveThread implements ThreadFactory {

        @Override
        public Thread newThread(Runnable r) {
            return new Thread(r, "MoveThread");
        }

    }

    private final class MarkerMoveRunnable implements Runnable{
        @Override
        public void run() {
            try {
                mAnimationBeginTime = System.currentTimeMillis();
                mState = MovingState.READY;
                exitFlag.set(false);
                while (!exitFlag.get() && index<=points.size()-1) {
                    synchronized (mLock){
                        // Re-checked under the lock because setPoints, while holding it, can call
                        // reset, which sets the flag as the worker waits to enter.
                        if(exitFlag.get()) {
                            return;
                        }
                        // While paused the loop only sleeps. Elapsed time keeps growing meanwhile,
                        // and startSmoothMove offsets that on resume.
                        if(mState!=MovingState.STOP) {
                            long midTime = System.currentTimeMillis() - mAnimationBeginTime;
                            getCurPosition(midTime);
                            mState = MovingState.RUNNING;
                        }
                    }
                    Thread.sleep(mStepDuration);
                }
                mState = MovingState.IDLE;
            }catch (Throwable ignored){}
        }
    }

    /**
     * 开始平滑移动
     */
    public void startSmoothMove(){
        // Paused at 4000 ms elapsed and resumed 3000 ms later, the begin time moves 3000 ms on, so
        // elapsed picks up at 4000 ms again.
        if(mState==MovingState.STOP){
            mState = MovingState.READY;
            //减去停止时的时间
            long minusMillis =System.currentTimeMillis()-pauseMillis;
            mAnimationBeginTime +=minusMillis;
        }else if(mState==MovingState.IDLE||mState==MovingState.START){
            // Reached only from IDLE or START, restarting at index 0; calls while READY or RUNNING
            // do nothing.
            if(points.size()<1)return;
            index = 0;
            try {
                mThreadPools.execute(new MarkerMoveRunnable());
            }catch (Throwable ignored) {}
        }
    }

    /**
     * 设置轨迹点
     */
    public void setPoints(List<LatLng> pointList) {
        synchronized (mLock) {
            try {
                // Fewer than two points leaves the old path untouched. Null entries are dropped
                // afterwards, so the stored path can still end up shorter than two.
                if (pointList == null || pointList.size() < 2) return;
                // Pauses a running worker, so the following reset sees STOP and ends it.
                stopMove();
                points.clear();
                for(LatLng pointLatLng : pointList){
                    if(pointLatLng!=null){
                        points.add(pointLatLng);
                    }
                }
                //计算每段的距离
                eachDistance.clear();
                totalDistance = 0;
                // Segments of 100 and 300 give eachDistance [100, 300] and totalDistance 400.
                for (int i = 0; i < points.size() - 1; i++) {
                    double distance = MapUtils.calculateLineDistance(points.get(i), points.get(i + 1));
                    eachDistance.add(distance);
                    totalDistance+=distance;
                }
                remainDistance = totalDistance;
                reset();
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public void resetIndex(){
        //设置为等待移动动画
        index = 0;
    }

    /**
     * 设置整个路程总时长
     * @param seconds 秒、不在意毫秒
     */
    public void setTotalDuration(long seconds){
        duration = seconds*1000;
    }

    /**
     * Acts only in STOP or IDLE: it raises exitFlag, then waits. awaitTermination on a pool not
     * yet shut down returns only after its 40 ms timeout, giving the worker a step to see the flag
     * before START is set.
     */
    private void reset() {
        try {
            if(mState==MovingState.STOP || mState==MovingState.IDLE){
                exitFlag.set(true);
                mThreadPools.awaitTermination(mStepDuration+20,TimeUnit.MILLISECONDS);
                mState = MovingState.START;
            }
        }catch (Throwable ignored){}
    }

    /**
     * 停止动画
     */
    public void stopMove() {
        // Only a RUNNING animation pauses; pauseMillis records when, for the resume offset.
        synchronized (mLock) {
            if(mState==MovingState.RUNNING){
                mState = MovingState.STOP;
                pauseMillis = System.currentTimeMillis();
            }
        }
    }

    public int getIndex(){
        return index;
    }

    public LatLng getPosition(){
        synchronized (mLock){
            return points.get(index);
        }
    }

    /** 计算移动的位置*/
    private IPointWrapper getCurPosition(long midTime) {
        IPointWrapper point = null;

        /** 超过移动时间直接移动至终点 */
        if (midTime > duration) {
            // Index becomes size-2 (0 for a single point) and remaining distance 0. The final
            // message is posted even without a listener, because the Handler checks for one.
            exitFlag.set(true);
            point = new IPointWrapper();
            index = points.size() - 1;
            LatLng endPoint = points.get(index);
            index--;
            index = Math.max(index, 0);
            remainDistance = 0;
            MapUtils.lonlat2Geo(endPoint.longitude, endPoint.latitude, point);
            //平滑动画结束了
            Message message = Message.obtain();
            message.obj = remainDistance;
            message.arg1 = index;
            mHandler.sendMessage(message);
            return point;
        }

        // With total 400, duration 10000 and 5000 ms elapsed, moveDistance is 200. Segment 0 uses
        // 100, leaving 100 of segment 1's 300, so delta is 1 and findex about 0.33.
        double moveDistance = totalDistance * midTime / duration ;
        remainDistance = totalDistance - moveDistance;
        int delta = 0;
        double findex = 1;
        for (int i = 0; i < eachDistance.size(); i++) {
            double distance = eachDistance.get(i);
            if (moveDistance <= distance) {
                if (distance > 0) {
                    findex = moveDistance / distance;
                }
                delta = i;
                break;
            } else {
                moveDistance -= distance;
            }
        }

        // Posted only on a segment change, and arg1 still carries the previous segment's index
        // because index is updated afterwards.
        if (delta != index) {
            if(moveListener!=null){
                Message message = Message.obtain();
                message.obj = remainDistance;
                message.arg1 = index;
                mHandler.sendMessage(message);
            }
        }
        index = delta;

        LatLng startPoint = points.get(index);
        LatLng endPoint = points.get(index + 1);
        IPointWrapper startGeo = new IPointWrapper();
        MapUtils.lonlat2Geo(startPoint.longitude, startPoint.latitude, startGeo);
        IPointWrapper endGeo = new IPointWrapper();
        MapUtils.lonlat2Geo(endPoint.longitude, endPoint.latitude, endGeo);

        // The interpolated coordinates are truncated to int.
        int intermediatePointX = endGeo.x - startGeo.x;
        int intermediatePointY = endGeo.y - startGeo.y;
        int pointX = (int) (startGeo.x + intermediatePointX * findex);
        int pointY = (int) (startGeo.y + intermediatePointY * findex);
        point = new IPointWrapper();
        point.set(pointX, pointY);
        return point;
    }

    /**
     * 获取旋转角度
     */
    private float getRotate(IPointWrapper start, IPointWrapper finish) {
        // Heading in degrees with y flipped: 0 when finish lies straight up (smaller y), 90 when
        // directly right; null points give 0.
        if (start != null && finish != null) {
            double x = finish.x - start.x;
            double y = start.y - finish.y;
            return (float) (Math.atan2(x, y) / Math.PI * 180.0);
        }
        return 0.0f;
    }

    /**
     * 释放相关资源
     */
    public void destroy(){
        try{
            // Drops pending messages so the listener hears nothing after destroy. shutdownNow then
            // interrupts the worker's sleep, ending it through the swallowed exception.
            mHandler.removeCallbacksAndMessages(null);
            reset();
            mThreadPools.shutdownNow();
            synchronized (mLock){
                points.clear();
                eachDistance.clear();
                moveListener = null;
            }
        }catch (Throwable ignored){}
    }

    public void setMoveListener(MoveListener moveListener) {
        this.moveListener = moveListener;
    }

    public interface MoveListener{
        void move(double distance, int index);
    }
}

/*
 * Raises a delayed GPS-lost alert from a background HandlerThread. setGpsState(true) schedules a
 * single message ten minutes out, and setGpsState(false) cancels it. When the message arrives
 * while loss is still flagged, a RidingEvent with code 500 is posted on RxBus. init must run
 * first; before init or after clear, state changes only update the flag and schedule nothing.
 */
package com.melvivan.engine.riding.voice;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.RidingEvent;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 该类主要是检测骑行中的各种信号
 * <p>
 * 目前为止:只检测GPS信号丢失
 */

public class WorkoutListener {

    private static final int GPS_LOST_NOTIFY_DELAY = 10 * 60 * 1000;//10分钟
    private static final int GPS_LOST_WHAT = 0x42;
    private Handler mHandler;
    private Looper mThreadLooper;
    /**
     * True while an alert message is pending, so repeated loss reports do not restart the
     * ten-minute timer.
     */
    private final AtomicBoolean sendMsg = new AtomicBoolean(false);
    private volatile boolean gpsSignalLoss;
    private volatile boolean isInitialized;

    public WorkoutListener() {
    }

    /**
     * Since clear resets isInitialized, calling init afterwards starts a new HandlerThread.
     */
    public void init() {
        if (!isInitialized) {
            initHandler();
            isInitialized = true;
        }
    }

    private void initHandler() {
        HandlerThread handlerThread = new HandlerThread("WorkoutListener");
        //创建一个HandlerThread并在后台运行
        handlerThread.start();
        mThreadLooper = handlerThread.getLooper();
        mHandler = new Handler(mThreadLooper) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == GPS_LOST_WHAT) {
                    // The flag is read again at delivery, so a recovery reported just before
                    // delivery suppresses the alert.
                    if (gpsSignalLoss) {
                        //发送信号丢失语音播报
                        RidingEvent event = new RidingEvent();
                        event.code = 500;
                        RxBus.getInstance().postObj(event);
                        // Clearing the pending marker lets the next loss report schedule a fresh
                        // alert.
                        sendMsg.set(false);
                    }
                }
            }
        };
    }

    /**
     * 设置GPS状态
     */
    public void setGpsState(final boolean gpsLoss) {
        if (gpsLoss) {
            //信号丢失
            gpsSignalLoss = true;
            //开始计时
            sendGpsLostMsg();
        } else {
            //信号恢复了
            gpsSignalLoss = false;
            //移除信号丢失提醒
            removeGpsLostMsg();
        }
    }

    /**
     * 发送GPS信号丢失信息
     */
    private void sendGpsLostMsg() {
        if (!isInitialized) {
            return;
        }
        // Only the caller that flips the marker from false to true schedules, which keeps at most
        // one message queued.
        if (!sendMsg.getAndSet(true) && mHandler != null) {
            mHandler.sendEmptyMessageDelayed(GPS_LOST_WHAT, GPS_LOST_NOTIFY_DELAY);
        }
    }

    /**
     * 移除GPS信号丢失提醒
     */
    private void removeGpsLostMsg() {
        if (!isInitialized) {
            return;
        }
        // Messages are removed only when one was marked pending, and the marker is cleared in the
        // same step.
        if (sendMsg.getAndSet(false) && mHandler != null) {
            mHandler.removeMessages(GPS_LOST_WHAT);
        }
    }

    public void clear() {
        if (mThreadLooper != null) {
            // quitSafely drops messages not yet due, so a pending alert is discarded when the
            // thread stops.
            mThreadLooper.quitSafely();
            mThreadLooper = null;
        }
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }
        sendMsg.set(false);
        gpsSignalLoss = false;
        isInitialized = false;
    }
}

/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. Runs common stages one after another over a host: each
 * stage's frames go out through the host, and the reply that matches the current stage's id and
 * type completes it (or makes it retry); a stage that waits longer than the response timeout is
 * reported to the listeners.
 */
package com.lorvevel.libcommon;

import com.lorvevel.libcommon.stage.ILorvevelCommonStage;
import com.lorvevel.liblinker.host.AbstractHost;
import com.lorvevel.liblinker.host.HostDataListener;
import com.lorvevel.libutils.Converter;

import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;

public class LorvevelCommonMgr {
    private static final String TAG = "LorvevelCommonMgr";
    private static final long RSP_TIMEOUT_MS = 5000;

    private final AbstractHost mHost;
    private final Queue<ILorvevelCommonStage> mStages = new ConcurrentLinkedQueue<>();
    private volatile ILorvevelCommonStage mCurrentStage;
    private Timer mRspTimer;

    private final HostDataListener mDataListener = new HostDataListener() {
        @Override
        public boolean onHostPacketReceived(byte[] data) {
            ILorvevelCommonStage stage = mCurrentStage;
            if (stage == null || !stage.isWaitingResp() || data.length < 6) return false;
            int raceId = Converter.bytesToU16(data[5], data[4]);
            byte type = data[1];
            if (!stage.isExpectedResp(raceId, type, data)) return false;
            stopRspTimer();
            stage.handleResp(raceId, data, type);
            if (stage.isRespStatusSuccess()) {
                LorvevelCommonListenerMgr.getInstance().notifyAppListenersSuccess(stage.getSimpleName());
            } else if (stage.doRetry()) {
                return true;
            }
            startNextStage();
            return true;
        }
    };

    public LorvevelCommonMgr(AbstractHost host) {
        mHost = host;
        mHost.addHostDataListener(TAG, mDataListener);
    }

    public AbstractHost getHost() {
        return mHost;
    }

    /** Queues a stage; it starts when the stages before it are done. */
    public void addStage(ILorvevelCommonStage stage) {
        mStages.offer(stage);
        if (mCurrentStage == null) startNextStage();
    }

    private void startNextStage() {
        mCurrentStage = mStages.poll();
        if (mCurrentStage != null) mCurrentStage.start();
    }

    public synchronized void startRspTimer() {
        stopRspTimer();
        mRspTimer = new Timer(TAG);
        mRspTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                LorvevelCommonListenerMgr.getInstance().onResponseTimeout();
            }
        }, RSP_TIMEOUT_MS);
    }

    private synchronized void stopRspTimer() {
        if (mRspTimer != null) {
            mRspTimer.cancel();
            mRspTimer = null;
        }
    }
}

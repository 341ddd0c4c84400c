/*
 * Runs device commands one at a time by holding them as stage objects in a queue and sending them
 * over a shared host connection. Each public request method adds one or more stages and then calls
 * startPollStageQueue, which starts the head of the queue only when no stage is current. Packets
 * from the host arrive in onHostPacketReceived. Some unsolicited notifications go straight to the
 * listeners. Any other packet is offered to the current stage, which handles its response; then
 * the next queued stage starts, or the stage retries, or the queue is cleared. If no matching
 * response arrives in time, a timer started through startRspTimer runs RspTimeoutTask, which takes
 * the same retry-or-stop path. mUnfairFlowLocker guards mCurrentStage and the hand-off between
 * stages, mUnfairTimerLocker guards the timer fields, and the host scheduler lock is released
 * under LOCK_ID whenever a chain ends.
 */
package com.lorvevel.libmmi;

import com.lorvevel.libbase.constant.AgentPartnerEnum;
import com.lorvevel.libbase.interfaceMgr.LorvevelMgrInterface;
import com.lorvevel.libbase.relay.Dst;
import com.lorvevel.liblinker.host.AbstractHost;
import com.lorvevel.liblinker.host.HostDataListener;
import com.lorvevel.liblinker.host.HostStateListener;
import com.lorvevel.liblinker.host.TxScheduler;
import com.lorvevel.liblinker.model.LinkParam;
import com.lorvevel.liblinker.transport.AbstractTransport;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.libmmi.model.NvrDescriptor;
import com.lorvevel.libmmi.parser.NvrBinParser;
import com.lorvevel.libmmi.stage.ILorvevelMmiStage;
import com.lorvevel.libmmi.stage.MmiStage;
import com.lorvevel.libmmi.stage.MmiStageAdaptiveCalibrationAncFF;
import com.lorvevel.libmmi.stage.MmiStageAdaptiveCalibrationAncFFRelay;
import com.lorvevel.libmmi.stage.MmiStageAdaptiveCheck;
import com.lorvevel.libmmi.stage.MmiStageAncActiveResult;
import com.lorvevel.libmmi.stage.MmiStageAncActiveResultRelay;
import com.lorvevel.libmmi.stage.MmiStageAncOff;
import com.lorvevel.libmmi.stage.MmiStageAncOn;
import com.lorvevel.libmmi.stage.MmiStageCheckAgentChannel;
import com.lorvevel.libmmi.stage.MmiStageCommon;
import com.lorvevel.libmmi.stage.MmiStageFindMe;
import com.lorvevel.libmmi.stage.MmiStageGetA2dpInfo;
import com.lorvevel.libmmi.stage.MmiStageGetAncStatus;
import com.lorvevel.libmmi.stage.MmiStageGetAntennaInfo;
import com.lorvevel.libmmi.stage.MmiStageGetAntennaInfoRelay;
import com.lorvevel.libmmi.stage.MmiStageGetAudioPath;
import com.lorvevel.libmmi.stage.MmiStageGetAvaDst;
import com.lorvevel.libmmi.stage.MmiStageGetClassicDefaultDeviceName;
import com.lorvevel.libmmi.stage.MmiStageGetClassicDefaultDeviceNameRelay;
import com.lorvevel.libmmi.stage.MmiStageGetClassicDeviceAddr;
import com.lorvevel.libmmi.stage.MmiStageGetClassicDeviceAddrRelay;
import com.lorvevel.libmmi.stage.MmiStageGetClassicUserDeviceName;
import com.lorvevel.libmmi.stage.MmiStageGetClassicUserDeviceNameRelay;
import com.lorvevel.libmmi.stage.MmiStageGetFwInfo;
import com.lorvevel.libmmi.stage.MmiStageGetFwInfoRelay;
import com.lorvevel.libmmi.stage.MmiStageGetFwVersion;
import com.lorvevel.libmmi.stage.MmiStageGetGameMode;
import com.lorvevel.libmmi.stage.MmiStageGetKeyMap;
import com.lorvevel.libmmi.stage.MmiStageGetKeyMapRelay;
import com.lorvevel.libmmi.stage.MmiStageGetNV_3MEnabled;
import com.lorvevel.libmmi.stage.MmiStageGetNV_A2dpSinkLatency;
import com.lorvevel.libmmi.stage.MmiStageGetNV_AACEnabled;
import com.lorvevel.libmmi.stage.MmiStageGetNV_AACSettings;
import com.lorvevel.libmmi.stage.MmiStageGetNV_SBCSettings;
import com.lorvevel.libmmi.stage.MmiStageGetPassThruGain;
import com.lorvevel.libmmi.stage.MmiStageGetSdkFullVersion;
import com.lorvevel.libmmi.stage.MmiStageGetSdkVersion;
import com.lorvevel.libmmi.stage.MmiStageGetVaIndex;
import com.lorvevel.libmmi.stage.MmiStageGetVaIndexRelay;
import com.lorvevel.libmmi.stage.MmiStageGetVpIndex;
import com.lorvevel.libmmi.stage.MmiStageLeakageDetecttion;
import com.lorvevel.libmmi.stage.MmiStageQueryFindMeState;
import com.lorvevel.libmmi.stage.MmiStageQueryVPLanguage;
import com.lorvevel.libmmi.stage.MmiStageReadAncNv;
import com.lorvevel.libmmi.stage.MmiStageReloadNv;
import com.lorvevel.libmmi.stage.MmiStageReloadNvRelay;
import com.lorvevel.libmmi.stage.MmiStageRoleSwitch;
import com.lorvevel.libmmi.stage.MmiStageSendKeyEvent;
import com.lorvevel.libmmi.stage.MmiStageSendKeyEventRelay;
import com.lorvevel.libmmi.stage.MmiStageSetAncPassThruGain;
import com.lorvevel.libmmi.stage.MmiStageSetAudioPath;
import com.lorvevel.libmmi.stage.MmiStageSetClassicDeviceName;
import com.lorvevel.libmmi.stage.MmiStageSetClassicDeviceNameRelay;
import com.lorvevel.libmmi.stage.MmiStageSetGameMode;
import com.lorvevel.libmmi.stage.MmiStageSetKeyMap;
import com.lorvevel.libmmi.stage.MmiStageSetKeyMapRelay;
import com.lorvevel.libmmi.stage.MmiStageSetPeerKeyMap;
import com.lorvevel.libmmi.stage.MmiStageSetPeerKeyMapRelay;
import com.lorvevel.libmmi.stage.MmiStageSetVaIndex;
import com.lorvevel.libmmi.stage.MmiStageSetVaIndexRelay;
import com.lorvevel.libmmi.stage.MmiStageSetVpIndex;
import com.lorvevel.libmmi.stage.MmiStageTwsGetBattery;
import com.lorvevel.libmmi.stage.MmiStage_IR_GetOnOff;
import com.lorvevel.libmmi.stage.MmiStage_IR_SetOnOff;
import com.lorvevel.libmmi.stage.MmiStage_ReclaimNvkey;
import com.lorvevel.libmmi.stage.MmiStage_ReclaimNvkeyRelay;
import com.lorvevel.libmmi.stage.MmiStage_WriteNV;
import com.lorvevel.libmmi.stage.MmiStage_WriteNVRelay;
import com.lorvevel.libutils.Converter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

public class LorvevelMmiMgr implements LorvevelMgrInterface {
    /**
     * Runs on the Timer thread once mRspTimeout milliseconds pass without stopRspTimer being
     * called. It first resets the timeout to the default, so an extended timeout set for one stage
     * does not carry over to later stages.
     */
    public class RspTimeoutTask extends TimerTask {
        @Override
        public void run() {
            String stageName;
            boolean isRetry;
            gLogger.d(TAG, "RspTimeoutTask()");
            setRespTimeout(TIMEOUT_RACE_CMD_NOT_RSP);
            try {
                // Takes the flow lock at once if it is free, otherwise waits up to
                // TIMEOUT_FLOW_LOCKER ms. If both attempts fail, the body is skipped and nothing
                // changes.
                if (mUnfairFlowLocker.tryLock() ||
                        mUnfairFlowLocker.tryLock(TIMEOUT_FLOW_LOCKER, TimeUnit.MILLISECONDS)) {
                    // A task that has since been replaced by a newer startRspTimer, or cleared by
                    // stopRspTimer, exits here without touching the stage state.
                    if (mTimeoutTaskForRspTimeout != this) return;
                    mTimerForRspTimeout = null;
                    // With no stage running, the only work left is to release the scheduler lock
                    // held for this manager.
                    if (mCurrentStage == null) {
                        mCurrentStage = null;
                        mAbstractHost.unlockScheduler(LOCK_ID);
                        return;
                    }
                    stageName = mCurrentStage.getSimpleName();
                    gLogger.d(TAG, stageName + ": RspTimeoutTask");
                    // When doRetry returns true, the stage has resent its command and stays
                    // current, so the chain carries on as if nothing timed out.
                    isRetry = mCurrentStage.doRetry();
                    if (isRetry) return;
                    // After a timeout that is not retried, the chain always ends: pending stages
                    // are dropped and no next stage is polled, whatever the stop flags say.
                    renewStageQueue();
                    // These flags are read before mCurrentStage is set to null, because the
                    // listener calls below still need them.
                    boolean isStopWhenFail = mCurrentStage.isStopWhenFail();
                    boolean isCustomizedStage = mCurrentStage.isCustomizedStage();
                    mCurrentStage = null;
                    mAbstractHost.unlockScheduler(LOCK_ID);
                    // The manager-wide flag can force a stop even when the stage itself would not
                    // stop on failure; the two branches differ only in which callback the
                    // listeners get.
                    if (isStopWhenFail || mIsMgrStopWhenFail) {
                        gLogger.d(TAG, "doRetry() return false, stop");
                        // Customized stages report to the listener given to
                        // startCustomizedMmiStages if one is set, otherwise to the general
                        // listener manager.
                        if (isCustomizedStage && mLorvevelCustomizedApiListener != null) {
                            gLogger.d(TAG, "mLorvevelCustomizedApiListener.onStopped()");
                            mLorvevelCustomizedApiListener.onStopped(stageName);
                        } else {
                            gLogger.d(TAG, "gLorvevelMmiListenerMgr.onStopped()");
                            gLorvevelMmiListenerMgr.onStopped(stageName);
                        }
                    } else {
                        // Without a stop flag the failure is reported as a plain response timeout.
                        // The queue has already been cleared above either way.
                        if (isCustomizedStage && mLorvevelCustomizedApiListener != null) {
                            gLogger.d(TAG, "mLorvevelCustomizedApiListener.onRspTimeout()");
                            mLorvevelCustomizedApiListener.onRspTimeout(stageName);
                        } else {
                            gLogger.d(TAG, "gLorvevelMmiListenerMgr.onResponseTimeout()");
                            gLorvevelMmiListenerMgr.onResponseTimeout();
                        }
                    }
                }
            } catch (Exception e) {
                gLogger.e(e);
            } finally {
                mUnfairFlowLocker.unlock();
            }
        }
    }

    private static final String TAG = "LorvevelMmiMgr";
    /**
     * Identifies this manager's hold on the host transmit scheduler and is passed to every
     * unlockScheduler call.
     */
    private static final String LOCK_ID = "LorvevelMMI";
    /**
     * Milliseconds that the packet, timeout, initialization and polling paths wait for
     * mUnfairFlowLocker before giving up.
     */
    private final int TIMEOUT_FLOW_LOCKER = 5000;
    /**
     * Milliseconds that startRspTimer and stopRspTimer wait for mUnfairTimerLocker.
     */
    private final int TIMEOUT_TIMER_LOCKER = 3000;

    LorvevelLogger gLogger = LorvevelLogger.getInstance();
    LorvevelMmiListenerMgr gLorvevelMmiListenerMgr = LorvevelMmiListenerMgr.getInstance();

    /**
     * A concurrent queue, so request methods can offer stages from any thread without holding the
     * flow lock; only the head is ever polled.
     */
    protected Queue<ILorvevelMmiStage> mStagesQueue = new ConcurrentLinkedQueue<ILorvevelMmiStage>();

    /**
     * The stage whose command is in flight; null means the manager is idle and the next
     * startPollStageQueue call will start the queue head.
     */
    private ILorvevelMmiStage mCurrentStage;

    private Timer mTimerForRspTimeout;
    /**
     * The task most recently scheduled; RspTimeoutTask compares itself against this reference to
     * detect that it is stale.
     */
    private TimerTask mTimeoutTaskForRspTimeout;

    /**
     * Default response timeout in milliseconds. It is static, so changing it affects the value
     * every instance resets to.
     */
    public static int TIMEOUT_RACE_CMD_NOT_RSP = 2000;
    /**
     * Delay used by the next startRspTimer call; it is reset to the default after a timeout and
     * after a stop-on-failure.
     */
    private int mRspTimeout = TIMEOUT_RACE_CMD_NOT_RSP;

    /**
     * When true, every failed stage that does not retry ends the chain, even if the stage's own
     * isStopWhenFail is false.
     */
    private boolean mIsMgrStopWhenFail = false;

    /**
     * Partner destination taken from the latest link status report; null means no partner was
     * listed.
     */
    private Dst mAwsPeerDst;

    String mBdAddr;
    AbstractHost mAbstractHost;

    /**
     * Set by startCustomizedMmiStages and kept until it is replaced; used only for stages that
     * report isCustomizedStage.
     */
    LorvevelCustomizedApiListener mLorvevelCustomizedApiListener = null;

    ReentrantLock mUnfairFlowLocker = new ReentrantLock();
    ReentrantLock mUnfairTimerLocker = new ReentrantLock();

    private LinkParam mLinkParam;

    /**
     * Registers the app listener and both host listeners under the fixed id "LorvevelMmiMgr", so
     * destroy can remove them by that id.
     */
    public LorvevelMmiMgr(String bdAddr, AbstractHost abstractHost, LorvevelMmiListener lorvevelMmiListener, LinkParam linkParam) {
        this.mBdAddr = bdAddr;
        this.gLorvevelMmiListenerMgr.addListener("LorvevelMmiMgr", lorvevelMmiListener);
        this.mAbstractHost = abstractHost;
        this.mAbstractHost.addHostStateListener("LorvevelMmiMgr", mHostStateListener);
        this.mAbstractHost.addHostDataListener("LorvevelMmiMgr", mHostDataListener);
        mLinkParam = linkParam;
    }

    /**
     * Registers no app listener; callers add one later through addListener.
     */
    public LorvevelMmiMgr(String bdAddr, AbstractHost abstractHost, LinkParam mLinkParam) {
        this.mBdAddr = bdAddr;
        this.mAbstractHost = abstractHost;
        this.mAbstractHost.addHostStateListener("LorvevelMmiMgr", mHostStateListener);
        this.mAbstractHost.addHostDataListener("LorvevelMmiMgr", mHostDataListener);
        this.mLinkParam = mLinkParam;
    }

    public void addListener(String id, LorvevelMmiListener lorvevelMmiListener) {
        gLorvevelMmiListenerMgr.addListener(id, lorvevelMmiListener);
    }

    /**
     * Every request method below follows the same pattern: offer the stages, then poll. If a chain
     * is already running, the new stages wait until that chain reaches them.
     */
    public void checkAgentChannel() {
        mStagesQueue.offer(new MmiStageCheckAgentChannel(this));
        startPollStageQueue();
    }

    public void checkPartnerExistence() {
        mStagesQueue.offer(new MmiStageGetAvaDst(this));
        startPollStageQueue();
    }

    @Override
    public void destroy() {
        // Stops the response timer, releases the scheduler lock, detaches from the host and clears
        // the listener manager. Exceptions are only logged.
        gLogger.e(TAG, "destroy()");
        try {
            stopRspTimer();

            if (mAbstractHost != null) {
                mAbstractHost.unlockScheduler(LOCK_ID);
                mAbstractHost.removeHostStateListener("LorvevelMmiMgr");
                mAbstractHost.removeHostDataListener("LorvevelMmiMgr");
            }

            this.gLorvevelMmiListenerMgr.clearListener();

        } catch(Exception e) {
            gLogger.e(e);
        }
    }

    private HostDataListener mHostDataListener = new HostDataListener() {

        @Override
        public boolean onHostPacketReceived(byte[] data) {
            gLogger.d(TAG, "onHostPacketReceived");

            try {
                // The while acts as a single-pass block: every path inside ends in break or
                // return, so a break jumps straight to the unlock and the final return true.
                while (mUnfairFlowLocker.tryLock() ||
                        mUnfairFlowLocker.tryLock(TIMEOUT_FLOW_LOCKER, TimeUnit.MILLISECONDS)) {

                    // The command id comes from bytes 5 and 4 via Converter, and the packet type
                    // from byte 1. A packet shorter than six bytes throws here, and the catch only
                    // logs it.
                    int moduleAndCommand = Converter.bytesToU16(data[5], data[4]);
                    byte packetType = data[1];

                    // The audio-path check must run before the rollback check, because both match
                    // packet type 0x5A with command 0x0900 and are told apart only by the 16-bit
                    // field in bytes 6 and 7. A value of 10 means an audio path report and 0x14
                    // means rollback done.
                    boolean isRelayDevice = isDeviceAudioPathNotify(moduleAndCommand, data, packetType);
                    if (isRelayDevice)
                        break;

                    isRelayDevice = checkNotifyFromDevice(moduleAndCommand, data, packetType);
                    if (isRelayDevice)
                        break;

                    // A rollback-done report is handed to the listeners without touching the
                    // current stage or its timer.
                    isRelayDevice = isDeviceRhoDone(moduleAndCommand, data, packetType);
                    if (isRelayDevice) {
                        gLogger.e(TAG, "RHO Done");
                        return false;
                    }

                    // The link status report updates the partner destination, but its return value
                    // is ignored, so the same packet is still offered to the current stage.
                    checkTwsLinkStatusChangeReport(moduleAndCommand, data, packetType);

                    if (mCurrentStage == null) {
                        gLogger.d(TAG, "mCurrentStage == null");
                        return false;
                    }

                    // A stage that has already sent and handled its response, or has not sent yet,
                    // ignores any further packets.
                    if (!mCurrentStage.isWaitingResp()) {
                        gLogger.d(TAG, "mIsWaitingResp == false");
                        return false;
                    }

                    gLogger.d(TAG, "packet: " + Converter.byte2HexStr(data));

                    boolean isExpId = mCurrentStage.isExpectedResp(moduleAndCommand, packetType, data);
                    if (!isExpId) {
                        gLogger.d(TAG, "not the expected race ID or Type");
                        return false;
                    }

                    // The timer is stopped before the response is handled, so a timeout cannot
                    // fire while the stage is processing its reply.
                    stopRspTimer();
                    mCurrentStage.handleResp(moduleAndCommand, data, packetType);
                    boolean isSuccess = mCurrentStage.isRespStatusSuccess();
                    if (isSuccess) {
                        gLorvevelMmiListenerMgr.notifyAppListenersSuccess(mCurrentStage.getSimpleName());
                    } else {
                        // On failure the stage may resend. It then stays current and the packet
                        // counts as consumed.
                        boolean isRetry = mCurrentStage.doRetry();
                        if (isRetry) {
                            return true;
                        } else {
                            // A failed stage that neither retries nor has a stop flag falls
                            // through to the next queued stage, like a success but without a
                            // success notice.
                            if (mIsMgrStopWhenFail || mCurrentStage.isStopWhenFail()) {
                                gLogger.d(TAG, "stop when fail");
                                setRespTimeout(TIMEOUT_RACE_CMD_NOT_RSP);
                                String stageName = mCurrentStage.getSimpleName();
                                // Clearing the queue before nulling mCurrentStage means requests
                                // already queued behind the failed stage never run.
                                renewStageQueue();
                                boolean isCustomizedStage = mCurrentStage.isCustomizedStage();
                                mCurrentStage = null;
                                //reset the scheduler
                                mAbstractHost.unlockScheduler(LOCK_ID);
                                if (isCustomizedStage && mLorvevelCustomizedApiListener != null) {
                                    gLogger.d(TAG, "mLorvevelCustomizedApiListener.onStopped()");
                                    mLorvevelCustomizedApiListener.onStopped(stageName);
                                } else {
                                    gLogger.d(TAG, "gLorvevelMmiListenerMgr.onStopped()");
                                    gLorvevelMmiListenerMgr.onStopped(stageName);
                                }
                                return true;
                            }
                        }
                    }

                    // move on to the next queued stage
                    mCurrentStage = mStagesQueue.poll();
                    // When the queue is empty the chain is finished, so the scheduler lock is
                    // released for other users of the host.
                    if (mCurrentStage != null) {
                        gLogger.d(TAG, "mCurrentStage = " + mCurrentStage.getSimpleName());
                        mCurrentStage.start();
                    } else {
                        gLogger.d(TAG, "mCurrentStage == null");
                        mAbstractHost.unlockScheduler(LOCK_ID);
                    }
                    break;
                }
            } catch (Exception e) {
                gLogger.e(e);
            } finally {
                // The flow lock is released on every exit path, including the early returns inside
                // the block.
                mUnfairFlowLocker.unlock();
            }

            return true;
        }
        public void onHostScheduleTimeout(TxScheduler.ITxScheduledData data){
        }
    };

    public void doLeakageDetection(boolean isOn) {
        mStagesQueue.offer(new MmiStageLeakageDetecttion(this, isOn));
        startPollStageQueue();
    }

    private boolean checkLeakageDetectionResult(int moduleAndCommand, byte[] data, int packetType) {
        if (moduleAndCommand != 0x0E13)
            return false;

        if (packetType != 0x5d)
            return false;

        if (data.length != 21)
            return false;

        byte result = data[7];

        if (result != 0x00)
            return false;

        byte[] eachTimesValue = new byte[3];
        eachTimesValue[0] = 0x01;
        eachTimesValue[1] = data[19];
        eachTimesValue[2] = data[20];

        gLogger.d(TAG, "Get leakage detection notify.");
        gLorvevelMmiListenerMgr.notifyAncAdaptiveStatus(result, (byte) 0x00, eachTimesValue, null);

        return true;
    }

    /**
     * Matches a status update only when the packet is exactly 10 bytes long, its type byte is 0x5C
     * or 0x5D, the command is 0x0901 and byte 8 is zero. For example, bytes 6 and 7 of 0x05 and
     * 0x00 give module id 5, and byte 9 is passed on as the status code.
     */
    private boolean checkNotifyFromDevice(int moduleAndCommand, byte[] data, int packetType) {
        //status update
        if (data.length == 10
                && (data[1] == 0x5C || data[1] == 0x5D)
                && moduleAndCommand == 0x0901 && data[8] == 0) {
            gLogger.d(TAG, "Get notify for status update from device.");
            gLogger.d(TAG, "notify packet = " + Converter.byte2HexStr(data));
            int moduleId = (data[7] << 8) + data[6];
            gLogger.d(TAG, "notifyUpdateDeviceStatus: module id = " + moduleId + ", status code = " + data[9]);

            gLorvevelMmiListenerMgr.notifyUpdateDeviceStatus(moduleId, data[9]);
            return true;
        }
        return false;
    }

    /**
     * Reads (Type, Id) byte pairs starting at byte 6, while the index is below length minus one,
     * and takes the first pair whose type is 0x05 as the partner. A 10-byte packet yields the
     * pairs at bytes 6–7 and 8–9; a 9-byte packet yields only the pair at 6–7, and byte 8 is
     * ignored.
     */
    private boolean checkTwsLinkStatusChangeReport(int moduleAndCommand, byte[] data, int packetType) {
        //status update
        if ((packetType == 0x5b || packetType == 0x5D)
                && moduleAndCommand == 0x0d00) {

            List<Dst> partnerList = new ArrayList<>();

            for(int i = 6 ; i < data.length-1 ; i = i + 2){
                Dst dst = new Dst();
                dst.Type = data[i];
                dst.Id = data[i+1];
                partnerList.add(dst);
            }
            Dst out = null;
            for(Dst dst:partnerList){
                if(dst.Type ==0x05) {
                    out = dst;
                    break;
                }
            }

            if(out==null){
                gLogger.d(TAG, "partner not existing");
            }else{
                gLogger.d(TAG, "partner found");
            }

            // Called on every matching report, so listeners hear partner existence each time, even
            // when it has not changed.
            setAwsPeerDst(out);
            return true;
        }

        return false;
    }

    /**
     * Handles a rollback-done report only when the module field is 0x14. Byte 8 is the result,
     * where zero means success, and byte 9 is the agent channel. On success, a channel of 0x01 is
     * reported as the agent being right.
     */
    private boolean isDeviceRhoDone(int moduleAndCommand, byte[] data, int packetType) {
        if (packetType == 0x5A && moduleAndCommand == 0x0900) {
            boolean isSuccess = false;
            gLogger.d(TAG, "isDeviceRhoDone()");
            int moduleTmp = Converter.bytesToShort(data[7], data[6]);
            if (moduleTmp != 0x14) {
                gLogger.d(TAG, "module != 20");
                return false;
            }
            byte result = data[8];
            byte agentChannel = data[9];
            gLogger.d(TAG, "result = " + Converter.byte2HexStr(result) + ", agentChannel = " + Converter.byte2HexStr(agentChannel));
            if (result == 0x00) {
                isSuccess = true;
            }
            gLorvevelMmiListenerMgr.notifyRhoDone(isSuccess, agentChannel);
            if (isSuccess)
                setAgentIsRight((agentChannel == 0x01));

            return true;
        } else {
            return false;
        }
    }

    /**
     * Requires at least nine bytes, because it reads the audio path from byte 8 once the field in
     * bytes 6 and 7 equals 10.
     */
    private boolean isDeviceAudioPathNotify(int moduleAndCommand, byte[] data, int packetType) {
        if (packetType != 0x5A)
            return false;

        if (moduleAndCommand != 0x0900)
            return false;

        if (data.length < 9)
            return false;

        short len = Converter.bytesToShort(data[7], data[6]);
        if (len != 10) return false;

        gLogger.d(TAG, "isDeviceAudioPathNotify");
        byte audioPath = data[8];
        gLorvevelMmiListenerMgr.notifyAudioPath(audioPath);
        return true;
    }

    private HostStateListener mHostStateListener = new HostStateListener() {
        @Override
        public void onHostConnected() {
        }

        @Override
        public void onHostDisconnected() {
            // Only the timer is stopped on disconnect; the queue and the current stage are left
            // for onHostInitialized to reset.
            gLogger.d(TAG, "onHostDisconnected reopen flag: " + mAbstractHost.getReopenFlag());
            stopRspTimer();
            if (mAbstractHost.getReopenFlag()) {
                mAbstractHost.reopen();
            }
        }

        @Override
        public void onHostInitialized() {
            mAbstractHost.changeTransport(AbstractTransport.Type.H4);
            try {
                if (mUnfairFlowLocker.tryLock() || mUnfairFlowLocker.tryLock(TIMEOUT_FLOW_LOCKER, TimeUnit.MILLISECONDS)) {
                    mStagesQueue.clear();
                    mCurrentStage = null;
                }
            } catch (Exception e) {
                gLogger.e(e);
            } finally {
                mUnfairFlowLocker.unlock();
            }
        }

        @Override
        public void onHostWaitingConnectable() {
        }

        @Override
        public void onHostError(int error) {
        }
    };

    public void findMe(byte findMeMode, byte findMeOnOff, byte findMeLevel) {
        mStagesQueue.offer(new MmiStageFindMe(this, findMeMode, findMeOnOff, findMeLevel));
        startPollStageQueue();
    }

    public void getA2dpInfo() {
        mStagesQueue.offer(new MmiStageGetA2dpInfo(this));
        startPollStageQueue();
    }

    public void getAncData() {
        mStagesQueue.offer(new MmiStageReadAncNv(this));
        startPollStageQueue();
    }

    /**
     * The agent stage is queued before the partner stage. With both flags false nothing is queued,
     * and polling does nothing.
     */
    public void getAntennaInfo(boolean isAgent, boolean isPartner) {
        if (isAgent)
            mStagesQueue.offer(new MmiStageGetAntennaInfo(this));
        if (isPartner)
            mStagesQueue.offer(new MmiStageGetAntennaInfoRelay(this));
        startPollStageQueue();
    }

    public void getAudioPath() {
        mStagesQueue.offer(new MmiStageGetAudioPath(this));
        startPollStageQueue();
    }

    public void getAutoPlayPauseStatus() {
        mStagesQueue.offer(new MmiStage_IR_GetOnOff(this));
        startPollStageQueue();
    }

    public Dst getAwsPeerDst() {
        return this.mAwsPeerDst;
    }

    public void getBattery(byte mode){
        mStagesQueue.offer(new MmiStageTwsGetBattery(this,mode));
        startPollStageQueue();
    }

    /**
     * AGENT queues only the local read, PARTNER only the relayed read, and any other value queues
     * both, local first.
     */
    public void getClassicDeviceAddr(AgentPartnerEnum agentPartnerEnum) {
        if (agentPartnerEnum!=AgentPartnerEnum.PARTNER)
            mStagesQueue.offer(new MmiStageGetClassicDeviceAddr(this));
        if (agentPartnerEnum!=AgentPartnerEnum.AGENT)
            mStagesQueue.offer(new MmiStageGetClassicDeviceAddrRelay(this));
        startPollStageQueue();
    }

    /**
     * For each side selected, the default name is read before the user-set name.
     */
    public void getClassicDeviceName(AgentPartnerEnum agentPartnerEnum) {
        if (agentPartnerEnum!=AgentPartnerEnum.PARTNER) {
            mStagesQueue.offer(new MmiStageGetClassicDefaultDeviceName(this));
            mStagesQueue.offer(new MmiStageGetClassicUserDeviceName(this));
        }
        if (agentPartnerEnum!=AgentPartnerEnum.AGENT) {
            mStagesQueue.offer(new MmiStageGetClassicDefaultDeviceNameRelay(this));
            mStagesQueue.offer(new MmiStageGetClassicUserDeviceNameRelay(this));
        }
        startPollStageQueue();
    }

    /**
     * Queues five NV reads that run in this fixed order, each only after the previous one has
     * finished.
     */
    public void getFieldTrialRelatedNV() {
        mStagesQueue.offer(new MmiStageGetNV_AACEnabled(this));
        mStagesQueue.offer(new MmiStageGetNV_AACSettings(this));
        mStagesQueue.offer(new MmiStageGetNV_SBCSettings(this));
        mStagesQueue.offer(new MmiStageGetNV_3MEnabled(this));
        mStagesQueue.offer(new MmiStageGetNV_A2dpSinkLatency(this));

        startPollStageQueue();
    }

    public void getFwInfo(AgentPartnerEnum agentPartnerEnum) {
        if (agentPartnerEnum!=AgentPartnerEnum.PARTNER)
            mStagesQueue.offer(new MmiStageGetFwInfo(this));
        if (agentPartnerEnum!=AgentPartnerEnum.AGENT)
            mStagesQueue.offer(new MmiStageGetFwInfoRelay(this));
        startPollStageQueue();
    }

    public void getFwVersion(AgentPartnerEnum agentPartnerEnum) {
        // The enum id is passed to the stage, so one stage class serves either side.
        mStagesQueue.offer(new MmiStageGetFwVersion(this, agentPartnerEnum.getId()));
        startPollStageQueue();
    }

    public void getGameModeState() {
        mStagesQueue.offer(new MmiStageGetGameMode(this));
        startPollStageQueue();
    }


    public AbstractHost getHost() {
        return this.mAbstractHost;
    }

    public void getKeyMap(boolean isAgent, boolean isPartner) {
        if (isAgent)
            mStagesQueue.offer(new MmiStageGetKeyMap(this));
        if (isPartner)
            mStagesQueue.offer(new MmiStageGetKeyMapRelay(this));
        startPollStageQueue();
    }

    public LinkParam getLinkParam() {
        return mLinkParam;
    }

    public void getPassThruGain() {
        mStagesQueue.offer(new MmiStageGetPassThruGain(this));
        startPollStageQueue();
    }

    public void getSdkFullVersion() {
        mStagesQueue.offer(new MmiStageGetSdkFullVersion(this));
        startPollStageQueue();
    }

    public void getSdkVersion() {
        mStagesQueue.offer(new MmiStageGetSdkVersion(this, 0x3));
        startPollStageQueue();
    }

    public void getAncStatus(){
        mStagesQueue.offer(new MmiStageGetAncStatus(this));
        startPollStageQueue();
    }

    public void getVaIndex(boolean isAgent, boolean isPartner) {
        if (isAgent)
            mStagesQueue.offer(new MmiStageGetVaIndex(this));
        if (isPartner)
            mStagesQueue.offer(new MmiStageGetVaIndexRelay(this));

        startPollStageQueue();
    }

    public void getVpIndex() {

        mStagesQueue.offer(new MmiStageGetVpIndex(this));
        startPollStageQueue();
    }

    public void queryFindMeState(){
        mStagesQueue.offer(new MmiStageQueryFindMeState(this));
        startPollStageQueue();
    }

    public void queryVpLanguage() {

        mStagesQueue.offer(new MmiStageQueryVPLanguage(this));
        startPollStageQueue();
    }

    public void removeListener(String id) {
        gLorvevelMmiListenerMgr.removeListener(id);
    }

    /**
     * Synchronized on the same monitor as startPollStageQueue. It drops only pending stages; the
     * current stage keeps running until its response arrives or it times out.
     */
    public synchronized void renewStageQueue() {
        if (this.mStagesQueue != null) {
            this.mStagesQueue.clear();
        }
    }

    public void resetAncCalibrationParameter(boolean doResetPartner){

        // Unlike triggerAdaptiveCalibrationAncFF, this passes true first to each result stage; the
        // partner stage is queued only when asked for.
        mStagesQueue.offer(new MmiStageAncActiveResult(this, true, 3));

        if(doResetPartner){
            mStagesQueue.offer(new MmiStageAncActiveResultRelay(this, true, 3));
        }

        startPollStageQueue();
    }

    /**
     * When the partner is included, the available destinations are queried first, then the
     * partner's NV space is reclaimed and written, and only then the local side. The reclaim size
     * is the data length cast to short.
     */
    public void saveAncData(byte[] adaptiveData, boolean agentPartner){
        byte adaptiveType = 0x3;

        if(agentPartner){
            mStagesQueue.offer(new MmiStageGetAvaDst(this));
            mStagesQueue.offer(new MmiStage_ReclaimNvkeyRelay(this, (short) adaptiveData.length));
            mStagesQueue.offer(new MmiStage_WriteNVRelay(this, 0xE18C, adaptiveData, adaptiveType));
        }
        mStagesQueue.offer(new MmiStage_ReclaimNvkey(this, (short) adaptiveData.length));
        mStagesQueue.offer(new MmiStage_WriteNV(this, 0xE18C, adaptiveData, adaptiveType));
        startPollStageQueue();
    }

    public void sendCustomCommand(byte[] data, byte executeOption){
        // Wraps raw command bytes in a generic stage; executeOption is passed to the stage as is.
        mStagesQueue.offer(new MmiStageCommon(this, data, executeOption));
        startPollStageQueue();
    }

    public void setAgentIsRight(boolean isRight) {
        gLorvevelMmiListenerMgr.notifyAgentIsRight(isRight);
    }

    public void setAncAdaptiveCheckState(boolean isAutoIR){
        mStagesQueue.offer(new MmiStageAdaptiveCheck(this, isAutoIR));
        startPollStageQueue();
    }

    public void setAncPassThruGain(short gain){
        mStagesQueue.offer(new MmiStageSetAncPassThruGain(this, gain));
        startPollStageQueue();
    }

    public void setAudioPath(byte audioPath) {

        mStagesQueue.offer(new MmiStageSetAudioPath(this, audioPath));
        startPollStageQueue();
    }

    public void setAutoPlayPauseStatus(boolean isOn) {
        mStagesQueue.offer(new MmiStage_IR_SetOnOff(this, isOn));
        startPollStageQueue();
    }

    /**
     * Listeners are told whether a partner exists each time this is called, including when the
     * value has not changed.
     */
    public void setAwsPeerDst(Dst awsPeerDst) {
        this.mAwsPeerDst = awsPeerDst;
        if (awsPeerDst == null) {
            this.gLorvevelMmiListenerMgr.notifyPartnerExisting(false);
        } else {
            this.gLorvevelMmiListenerMgr.notifyPartnerExisting(true);
        }
    }

    /**
     * If building or queuing the stages throws, the failure is reported as stopped for that stage
     * name, from a newly started thread.
     */
    public void setClassicDeviceName(String name, boolean twsMode) {
        try {
            mStagesQueue.offer(new MmiStageSetClassicDeviceName(this, name));
            if (twsMode)
                mStagesQueue.offer(new MmiStageSetClassicDeviceNameRelay(this, name));
            startPollStageQueue();
        } catch (Exception e) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    gLorvevelMmiListenerMgr.onStopped("MmiStageSetClassicDeviceName");
                }
            }).start();
        }
    }

    public void setGameModeState(boolean isOn) {
        mStagesQueue.offer(new MmiStageSetGameMode(this, isOn));
        startPollStageQueue();
    }

    /**
     * Each selected side gets three steps in order: write its key map, write its peer key map,
     * reload that NV key. The local trio runs before the relayed one, and with both flags false
     * nothing is queued.
     */
    public void setKeyMap(boolean isTwsMode, boolean isCheckPeerKeyMap) {
        if (isTwsMode) {
            mStagesQueue.offer(new MmiStageSetKeyMap(this));
            mStagesQueue.offer(new MmiStageSetPeerKeyMap(this));
            mStagesQueue.offer(new MmiStageReloadNv(this, (short) 0xF2E7));
        }

        if (isCheckPeerKeyMap) {
            mStagesQueue.offer(new MmiStageSetKeyMapRelay(this));
            mStagesQueue.offer(new MmiStageSetPeerKeyMapRelay(this));
            mStagesQueue.offer(new MmiStageReloadNvRelay(this, (short) 0xF2E7));
        }
        startPollStageQueue();
    }

    public void setMgrStopWhenFail(boolean isStopWhenFail) {
        mIsMgrStopWhenFail = isStopWhenFail;
    }

    public void setRespTimeout(int value) {
        this.mRspTimeout = value;
    }

    /**
     * With isAgent true the order is relayed write, local write, relayed reload, local reload.
     * With isAgent false only the local write and reload are queued.
     */
    public void setVaIndex(byte value, boolean isAgent) {

        if (isAgent) {
            mStagesQueue.offer(new MmiStageSetVaIndexRelay(this, value));
        }

        mStagesQueue.offer(new MmiStageSetVaIndex(this, value));

        if (isAgent) {
            mStagesQueue.offer(new MmiStageReloadNvRelay(this, (short) 0xF2EA));
        }

        mStagesQueue.offer(new MmiStageReloadNv(this, (short) 0xF2EA));
        startPollStageQueue();
    }

    public void setVpIndex(byte value) {
        mStagesQueue.offer(new MmiStageSetVpIndex(this, value));
        startPollStageQueue();
    }

    /**
     * An empty list returns early and keeps the previous custom listener. Otherwise the listener
     * is replaced and the stages are queued under the flow lock; the reentrant lock lets
     * startPollStageQueue take it again on the same thread.
     */
    public void startCustomizedMmiStages(LinkedList<MmiStage> stageList, LorvevelCustomizedApiListener mLorvevelCustomizedApiListener) {
        if (stageList.isEmpty()) {
            gLogger.d(TAG, "stageList.isEmpty()");
            return;
        }

        try {
            if (mUnfairFlowLocker.tryLock() || mUnfairFlowLocker.tryLock(TIMEOUT_FLOW_LOCKER, TimeUnit.MILLISECONDS)) {
                this.mLorvevelCustomizedApiListener = mLorvevelCustomizedApiListener;
                for (MmiStage stage : stageList) {
                    this.mStagesQueue.offer(stage);
                }
                startPollStageQueue();
            }
        } catch (Exception e) {
            gLogger.e(e);
        } finally {
            mUnfairFlowLocker.unlock();
        }
    }

    /**
     * Starts the queue head only when the manager is idle. While a stage is current, the next
     * stage is picked up by the packet handler once the current stage completes. An exception from
     * start is logged and the stage stays current.
     */
    public synchronized void startPollStageQueue() {

        gLogger.d(TAG, "startPollStageQueue");
        try {
            if (mUnfairFlowLocker.tryLock() || mUnfairFlowLocker.tryLock(TIMEOUT_FLOW_LOCKER, TimeUnit.MILLISECONDS)) {
                if (mCurrentStage == null) {
                    mCurrentStage = mStagesQueue.poll();
                    if (mCurrentStage != null)
                        mCurrentStage.start();
                } else {
                    gLogger.d(TAG, "mCurrentStage is " + mCurrentStage.getSimpleName());
                }
            }
        } catch (Exception e) {
            gLogger.e(e);
        } finally {
            mUnfairFlowLocker.unlock();
        }
    }

    /**
     * Cancels any pending timer before scheduling, so at most one RspTimeoutTask is live and only
     * the newest one matches mTimeoutTaskForRspTimeout. The nested stopRspTimer call takes the
     * same reentrant timer lock.
     */
    public void startRspTimer() {
        gLogger.d(TAG, "startRspTimer()");
        try {
            if (mUnfairTimerLocker.tryLock() || mUnfairTimerLocker.tryLock(TIMEOUT_TIMER_LOCKER, TimeUnit.MILLISECONDS)) {
                stopRspTimer();
                mTimerForRspTimeout = new Timer();
                mTimeoutTaskForRspTimeout = new RspTimeoutTask();
                mTimerForRspTimeout.schedule(mTimeoutTaskForRspTimeout, mRspTimeout);
                gLogger.d(TAG, "Rsp Timer started with timeout(ms): " + mRspTimeout);
            }
        } catch (Exception e) {
            gLogger.e(e);
        } finally {
            mUnfairTimerLocker.unlock();
        }
    }

    /**
     * Returns the number of NV entries queued from both files, or 0 if either path is empty or a
     * file fails to parse. For example, 3 partner entries and 2 agent entries queue 1 + 6 + 4 + 2
     * = 13 stages and return 5.
     */
    public int startUpdateDualNvr(String agentBinFilePath, String partnerBinFilePath) {

        if (null == agentBinFilePath || agentBinFilePath.isEmpty() ||
                partnerBinFilePath == null || partnerBinFilePath.isEmpty()) {
            return 0;
        }
        byte executeOption = 3;

        gLogger.d(TAG, "startUpdateDualNvr Ver:1.5.4.2021051113");
        gLogger.d(TAG, "agentFilePath = " + agentBinFilePath);
        gLogger.d(TAG, "partnerFilePath = " + partnerBinFilePath);

        int nvrCount = 0;

        // Pending stages are cleared first, so the update is not mixed with earlier requests still
        // waiting in the queue.
        renewStageQueue();
        mStagesQueue.offer(new MmiStageGetAvaDst(this, executeOption));

        NvrBinParser nvrBinParser = new NvrBinParser(partnerBinFilePath);
        if (!nvrBinParser.startParse())
            return 0;

        List<NvrDescriptor> nvrDescriptorList = nvrBinParser.getListNvrDescriptor();
        if (nvrDescriptorList != null) {
            for (NvrDescriptor nvrDescriptor : nvrDescriptorList) {
                ++nvrCount;
                mStagesQueue.offer(new MmiStage_ReclaimNvkeyRelay(this, (short) nvrDescriptor.getNvValue().length, executeOption));
                mStagesQueue.offer(new MmiStage_WriteNVRelay(this, nvrDescriptor.getNvKey(), nvrDescriptor.getNvValue(), executeOption));
            }
        }

        nvrBinParser = new NvrBinParser(agentBinFilePath);

        // If the agent file fails to parse, the partner stages queued so far are discarded before
        // returning 0.
        if (!nvrBinParser.startParse()) {
            renewStageQueue();
            return 0;
        }

        List<NvrDescriptor> agentNvrDescriptorList = nvrBinParser.getListNvrDescriptor();
        if (agentNvrDescriptorList != null) {
            for (NvrDescriptor nvrDescriptor : agentNvrDescriptorList) {
                ++nvrCount;
                mStagesQueue.offer(new MmiStage_ReclaimNvkey(this, (short) nvrDescriptor.getNvValue().length, executeOption));
                mStagesQueue.offer(new MmiStage_WriteNV(this, nvrDescriptor.getNvKey(), nvrDescriptor.getNvValue(), executeOption));
            }
        }

        // The relayed key event runs after all writes and before the local one, and each is queued
        // only when that side's file yielded a descriptor list.
        byte[] raceData = {0x00, 0x19};
        if (nvrDescriptorList != null) {
            mStagesQueue.offer(new MmiStageSendKeyEventRelay(this, raceData, executeOption));
        }
        if (agentNvrDescriptorList != null) {
            mStagesQueue.offer(new MmiStageSendKeyEvent(this, raceData, executeOption));
        }

        startPollStageQueue();
        return nvrCount;
    }

    /**
     * Every parsed entry is counted, but stages are queued only for AGENT (local reclaim and
     * write) or PARTNER (relayed reclaim and write). After the writes, a role switch is queued if
     * isRhoEnabled, otherwise a key event if isKeyEventEnabled.
     */
    public int startUpdateSingleNvr(String nvrFilePath, AgentPartnerEnum agentPartnerEnum, boolean isRhoEnabled, boolean isKeyEventEnabled) {

        if (nvrFilePath == null || nvrFilePath.isEmpty()) {
            return 0;
        }

        gLogger.d(TAG, "startUpdateSingleNvr Ver:1.5.4.2021051113");
        gLogger.d(TAG, "nvrFilePath = " + nvrFilePath);

        int nvrCount = 0;
        byte executeOption = 3;

        renewStageQueue();

        NvrBinParser nvrBinParser = new NvrBinParser(nvrFilePath);
        if (!nvrBinParser.startParse())
            return 0;

        List<NvrDescriptor> nvrDescriptorList = nvrBinParser.getListNvrDescriptor();
        if (nvrDescriptorList != null) {
            for (NvrDescriptor nvrDescriptor : nvrDescriptorList) {
                ++nvrCount;
                if(agentPartnerEnum == AgentPartnerEnum.AGENT)
                {
                    mStagesQueue.offer(new MmiStage_ReclaimNvkey(this, (short) nvrDescriptor.getNvValue().length, executeOption));
                    mStagesQueue.offer(new MmiStage_WriteNV(this, nvrDescriptor.getNvKey(), nvrDescriptor.getNvValue(), executeOption));
                }
                if(agentPartnerEnum == AgentPartnerEnum.PARTNER)
                {
                    mStagesQueue.offer(new MmiStage_ReclaimNvkeyRelay(this, (short) nvrDescriptor.getNvValue().length, executeOption));
                    mStagesQueue.offer(new MmiStage_WriteNVRelay(this, nvrDescriptor.getNvKey(), nvrDescriptor.getNvValue(), executeOption));
                }
            }

            byte[] raceData = {0x00, 0x19};

            if (isRhoEnabled) {
                mStagesQueue.offer(new MmiStageRoleSwitch(this));
            }
            else if (isKeyEventEnabled) {
                mStagesQueue.offer(new MmiStageSendKeyEvent(this, raceData, executeOption));
            }

        }

        startPollStageQueue();
        return nvrCount;
    }

    /**
     * Cancels both the Timer, which also ends its thread, and the task, then nulls them so a later
     * RspTimeoutTask sees it is stale. Calling it with nothing scheduled does nothing.
     */
    public void stopRspTimer() {
        gLogger.d(TAG, "stopRspTimer()");
        try {
            if (mUnfairTimerLocker.tryLock() || mUnfairTimerLocker.tryLock(TIMEOUT_TIMER_LOCKER, TimeUnit.MILLISECONDS)) {
                if (mTimerForRspTimeout != null) {
                    mTimerForRspTimeout.cancel();
                    mTimerForRspTimeout = null;
                }

                if (mTimeoutTaskForRspTimeout != null) {
                    mTimeoutTaskForRspTimeout.cancel();
                    mTimeoutTaskForRspTimeout = null;
                }
            }
        } catch (Exception e) {
            gLogger.e(e);
        } finally {
            mUnfairTimerLocker.unlock();
        }
    }

    /**
     * Local calibration and its result read come first; in TWS mode the relayed calibration and
     * result follow in the same order.
     */
    public void triggerAdaptiveCalibrationAncFF(boolean isTwsMode){

        byte executeOption = 0;

        mStagesQueue.offer(new MmiStageAdaptiveCalibrationAncFF(this, executeOption));
        mStagesQueue.offer(new MmiStageAncActiveResult(this, 3));

        if(isTwsMode) {
            mStagesQueue.offer(new MmiStageAdaptiveCalibrationAncFFRelay(this, executeOption));
            mStagesQueue.offer(new MmiStageAncActiveResultRelay(this, 3));
        }

        startPollStageQueue();
    }

    public void turnAncOff(){
        mStagesQueue.offer(new MmiStageAncOff(this));
        startPollStageQueue();
    }

    /**
     * This overload passes a status byte; the one below leaves it to the stage.
     */
    public void turnAncOn(byte mode, byte status){
        mStagesQueue.offer(new MmiStageAncOn(this, mode, status));
        startPollStageQueue();
    }

    public void turnAncOn(byte mode){
        mStagesQueue.offer(new MmiStageAncOn(this, mode));
        startPollStageQueue();
    }
}

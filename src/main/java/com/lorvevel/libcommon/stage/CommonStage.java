/*
 * Base stage that builds RacePackets, hands them one at a time to the host's transmit scheduler,
 * and matches replies. start() calls the genRacePackets hook, which subclasses use to fill both
 * the send queue and the name-keyed packet map. It then registers the stage with the scheduler one
 * or more times. The scheduler pulls raw bytes through getData, which may start the manager's
 * response timer. handleResp filters replies by race id and type, unwrapping relay replies, reads
 * the status byte and calls the parse hook. isCompleted, isRetryUpToLimit and doRetry judge and
 * resend using the packet map. The delay and pre-poll size are static, so one setting applies to
 * every stage.
 */
package com.lorvevel.libcommon.stage;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.lorvevel.libbase.RaceCommand.packet.PacketStatusEnum;
import com.lorvevel.libbase.RaceCommand.packet.RacePacket;
import com.lorvevel.libbase.relay.RelayRespExtracter;
import com.lorvevel.libcommon.LorvevelCommonListenerMgr;
import com.lorvevel.libcommon.LorvevelCommonMgr;
import com.lorvevel.liblinker.constant.TxSchedulePriority;
import com.lorvevel.liblinker.host.TxScheduler;
import com.lorvevel.liblogger.LorvevelLogger;
import com.lorvevel.libutils.Converter;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

public class CommonStage implements ILorvevelCommonStage, TxScheduler.ITxScheduledData {

  protected String TAG = "LorvevelCommonStage";
  protected byte mStatusCode;
  protected byte mRaceRespType;
  /**
   * Milliseconds that pollCmdQueue sleeps before each send. 0 skips the sleep.
   */
  private static int DELAY_POLL_TIME = 0;
  private int mCompletedTaskCount;
  private int mInitQueueSize;
  private boolean mIsStopped = false;
  private boolean mIsWaitingResp;
  /**
   * Number of scheduler registrations prePoolCmdQueue makes when two or more packets are queued.
   */
  private static int PRE_POLL_SIZE = 4;
  protected int mMaxRetry;
  protected int mRetryCount;
  protected Queue<RacePacket> mCmdPacketQueue;
  /**
   * Holds every packet of the stage, keyed and in insertion order. It is kept after sending so
   * completion and retries are judged over the full set.
   */
  protected Map<String, RacePacket> mCmdPacketMap;
  protected int mRaceId;
  protected int mRelayRaceId;
  protected String mStrErrorReason;
  protected boolean mIsErrorOccurred;
  protected TxSchedulePriority mTxSchedulePriority;
  protected boolean mFlagStopWhenFail;
  protected volatile boolean mIsRespSuccess;
  protected boolean mIsRelay;
  protected byte mRelayRaceRespType;
  protected LorvevelCommonMgr mCommonMgr;
  /**
   * Static, so these values are shared across all stage instances.
   */
  static protected byte[] gAncCalibrationResult;
  static protected boolean gIsAncCalibrating;
  static protected boolean gIsAgentRight = false;
  public LorvevelLogger gLogger = LorvevelLogger.getInstance();

  public LorvevelCommonListenerMgr gLorvevelCommonListenerMgr = LorvevelCommonListenerMgr.getInstance();

  public CommonStage(LorvevelCommonMgr mgr) {

    this.mCompletedTaskCount = 0;
    this.mInitQueueSize = 0;
    this.mRaceId = 0;
    // Same id as RaceCmdRelayPass. When mIsRelay is set, the inner reply must carry this id.
    this.mRelayRaceId = 0x0D01;
    this.mIsWaitingResp = false;
    this.mCommonMgr = mgr;
    this.mCmdPacketQueue = new ConcurrentLinkedQueue();
    this.mCmdPacketMap = new LinkedHashMap();
    this.mStrErrorReason = "Unknown";
    this.mStatusCode = -1;
    this.mTxSchedulePriority = TxSchedulePriority.High;
    this.mMaxRetry = 2;
    this.mRetryCount = 0;
    this.mRaceRespType = 91;
    this.mIsRelay = false;
    this.mRelayRaceRespType = 93;
    // This overrides the default TAG with the runtime subclass name, which getSimpleName and the
    // logs then report.
    this.TAG = this.getClass().getSimpleName();
  }

  public static int getDelayPollTime() {
    return DELAY_POLL_TIME;
  }

  public static int getPrePollSize() {
    return PRE_POLL_SIZE;
  }

  private void poolCmdToSend(){
    mCommonMgr.getHost().sendToScheduler(this);
  }

  public static void setDelayPollTime(int delayPollTime) {
    DELAY_POLL_TIME = delayPollTime;
  }

  public static void setPrePollSize(int prePollSize) {
    PRE_POLL_SIZE = prePollSize;
  }

  @Override
  public boolean doRetry() {
    // The counter is pre-incremented. With mMaxRetry 2, the first two calls retry and the third
    // returns false without queuing anything.
    if (++this.mRetryCount <= this.mMaxRetry) {
      // Packets are regenerated only when the queue is empty, so packets already requeued by
      // isRetryUpToLimit are not added twice.
      if (this.isCmdQueueEmpty()) {
        this.genRacePackets();
      }

      this.gLogger.d(this.TAG, "start to retry");
      // pollCmdQueue is posted to the main looper, so it runs after doRetry returns and on the
      // main thread.
      Handler mainHandler = new Handler(Looper.getMainLooper());
      mainHandler.post(new Runnable() {
        public void run() {
          CommonStage.this.pollCmdQueue();
        }
      });
      return true;
    } else {
      return false;
    }
  }

  /**
   * Empty in the base class, so start() on a plain CommonStage queues and sends nothing.
   */
  public void genRacePackets() {
  }

  public RacePacket genReadNvKeyPacket(byte[] keyId) {
    // This also switches the stage's expected reply to id 2560, type 91, so handleResp afterwards
    // accepts only replies with that id. keyId must have at least two bytes.
    mRaceId = 2560; //0x0A00
    mRaceRespType = 91;
    short len = 1000;
    byte[] lenByte = Converter.shortToBytes(len);
    RacePacket cmd = new RacePacket((byte) 0,
            (byte) 90,
            mRaceId);
    cmd.setPayload(new byte[]{keyId[0], keyId[1], lenByte[0], lenByte[1]});
    return cmd;
  }

  public int getCompletedTaskCount() {
    return this.mCompletedTaskCount;
  }

  public byte[] getData() {
    this.gLogger.d(this.TAG, "getData()");

    RacePacket cmd = mCmdPacketQueue.poll();
    if (cmd != null) {
      // Only packets that need a reply mark the stage as waiting and start the manager's response
      // timer.
      if (cmd.isNeedResp()) {
        mIsWaitingResp = true;
        mCommonMgr.startRspTimer();
      }

      return cmd.getRaw();
    } else {
      this.gLogger.d(this.TAG, "getData(): cmd is null");
      return null;
    }
  }

  public String getErrorReason() {
    return this.mStrErrorReason;
  }

  public String getLockerKey() {
    return "LorvevelCommon";
  }

  public TxSchedulePriority getPriority() {
    return this.mTxSchedulePriority;
  }

  public byte getRespType() {
    return this.mRaceRespType;
  }

  public String getSimpleName() {
    return this.TAG;
  }

  public byte getStatus() {
    return this.mStatusCode;
  }

  public int getTotalTaskCount() {
    return this.mInitQueueSize;
  }

  public void handleResp(int raceId, byte[] data, int responseRaceTypeValue) {
    this.gLogger.d(this.TAG, "Rx packet: " + Converter.byte2HexStr(data));
    // A reply with a different id or type is ignored and leaves status and counters untouched.
    if (raceId == this.mRaceId && responseRaceTypeValue == this.mRaceRespType) {
      this.mIsRespSuccess = false;
      byte status;
      if (this.mIsRelay) {
        // For a relay stage the inner packet replaces data. Its type and id must be 93 and 0x0D01,
        // or the method returns without calling the parse hook.
        data = RelayRespExtracter.extractRelayRespPacket(data);
        responseRaceTypeValue = RelayRespExtracter.extractRaceType(data);
        raceId = RelayRespExtracter.extractRaceId(data);
        if (responseRaceTypeValue != this.mRelayRaceRespType || raceId != this.mRelayRaceId) {
          return;
        }

        status = RelayRespExtracter.extractStatus(raceId, data);
        this.mStatusCode = status;
      } else {
        // these two race ids carry the status at offset 8
        if (2304 == raceId || 2305 == raceId) {
          // A reply too short for the chosen offset throws ArrayIndexOutOfBoundsException here.
          status = data[8];
        } else {
          status = data[6];
        }
        this.mStatusCode = status;
      }
      // The hook runs before success is decided and may overwrite mStatusCode. Whatever value it
      // leaves there decides the outcome below.
      parsePayloadAndCheckCompeted(raceId, data, status, responseRaceTypeValue);

      if (this.mStatusCode == 0) {
        this.mIsRespSuccess = true;
        // This counts successful replies, not distinct packets.
        ++this.mCompletedTaskCount;

      } else {
        this.mIsRespSuccess = false;
      }

      this.gLogger.d(this.TAG, "mStatusCode =" + this.mStatusCode);
      this.gLogger.d(this.TAG, "mIsRespSuccess =" + this.mIsRespSuccess);

    }
  }

  public boolean isCmdQueueEmpty() {
    return this.mCmdPacketQueue.isEmpty();
  }

  public boolean isCompleted() {

    // An empty map passes this loop, so a stage with no packets reports itself completed.
    for (RacePacket packet : mCmdPacketMap.values()) {
      if (packet.getPacketStatusEnum() != PacketStatusEnum.Success) {
        return false;
      }
    }
    return true;
  }

  public boolean isErrorOccurred() {
    return this.mIsErrorOccurred;
  }

  public boolean isExpectedResp(int raceId, int responseRaceTypeValue, byte[] data) {
    try {
      if (this.mIsRelay) {
        // A relayed reply shorter than 9 bytes is rejected. Any exception thrown during extraction
        // also yields false.
        if (data.length < 9) {
          return false;
        } else {
          byte[] relayRespPayload = RelayRespExtracter.extractRelayRespPacket(data);
          byte relayRaceTypeValue = RelayRespExtracter.extractRaceType(relayRespPayload);
          int relayRaceId = RelayRespExtracter.extractRaceId(relayRespPayload);
          return relayRaceTypeValue == this.mRelayRaceRespType && relayRaceId == this.mRelayRaceId;
        }
      } else {
        return responseRaceTypeValue == this.mRaceRespType && raceId == this.mRaceId;
      }
    } catch (Exception e) {
      this.gLogger.e(this.TAG, e.getMessage());
      return false;
    }
  }

  public boolean isRespStatusSuccess() {
    return this.mIsRespSuccess;
  }

  public boolean isRetryUpToLimit() {

    // Although named as a query, this method rebuilds the queue: it clears it, then refills it in
    // map order with NotSend packets after bumping their retry counters. It returns true at the
    // first packet found at its limit, and only packets before that one remain queued.
    this.mCmdPacketQueue.clear();

    for (RacePacket packet : mCmdPacketMap.values()) {
      if (packet.isRetryUpperLimit()) {
        this.gLogger.d(this.TAG, "retry reach upper limit: " + packet.toHexString());
        return true;
      }

      if (packet.getPacketStatusEnum() == PacketStatusEnum.NotSend) {
        packet.increaseRetryCounter();
        this.mCmdPacketQueue.offer(packet);
      }
    }
    return false;
  }

  public boolean isStopWhenFail() {
    return this.mFlagStopWhenFail;
  }

  public boolean isStopped() {
    return this.mIsStopped;
  }

  public boolean isWaitingResp() {
    return this.mIsWaitingResp;
  }

  /**
   * Parse hook for subclasses. It does nothing here, and neither placeCmd overload does anything
   * in this class.
   */
  public void parsePayloadAndCheckCompeted(int raceId, byte[] data, byte statusCode, int responseRaceTypeValue) {
  }

  public void placeCmd(RacePacket packet) {
  }

  public void pollCmdQueue() {
    this.gLogger.d(this.TAG, " pollCmdQueue mCmdPacketQueue.size() = " + this.mCmdPacketQueue.size());

    // An empty queue means nothing is registered with the scheduler.
    if (this.mCmdPacketQueue.size() == 0) {
      return;
    }

    if (CommonStage.getDelayPollTime() > 0) {
      // SystemClock.sleep blocks the calling thread. When reached through doRetry, that is the
      // main thread.
      SystemClock.sleep(CommonStage.getDelayPollTime());
    }
    poolCmdToSend();
  }



  public void prePoolCmdQueue() {
    if (this.mCmdPacketQueue.size() == 0) {
      return;
    }

    // A single packet registers once. Two or more register PRE_POLL_SIZE times whatever the queue
    // size, so with the default 4, two queued packets still register four times.
    if (this.mCmdPacketQueue.size() < 2) {
      poolCmdToSend();
    } else {
      this.gLogger.d(this.TAG, " PrePollSize = " + CommonStage.getPrePollSize());

      for (int i = 0; i < CommonStage.getPrePollSize(); i++) {
        poolCmdToSend();
      }
    }

  }

  public void start() {
    // stop() sets this flag, and nothing in this class clears it, so a stopped stage never starts
    // again.
    if (this.mIsStopped) {
      this.gLogger.d(this.TAG, "mIsStopped = true");
    } else {
      this.genRacePackets();
      // The size is captured right after generation and before any send, and getTotalTaskCount
      // reports it.
      this.mInitQueueSize = this.mCmdPacketQueue.size();
      this.gLogger.d(this.TAG, "mInitQueueSize: " + this.mInitQueueSize);
      this.prePoolCmdQueue();
    }
  }

  public void stop() {
    if (this.mCmdPacketQueue != null) {
      // Only the queue is cleared. The packet map is kept, so isCompleted still reflects every
      // packet.
      this.mCmdPacketQueue.clear();
    }
    this.mIsStopped = true;
  }

  public void placeCmd(RacePacket cmd, String key) {
  }
}

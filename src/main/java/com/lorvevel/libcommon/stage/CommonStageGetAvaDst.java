/*
 * Stage that sends one RaceCmdGetAvaDst request (id 3328, reply type 91) and reports a single
 * destination pair to listeners. The reply is read from offset 6 as consecutive type and id byte
 * pairs. The first pair with type 5 is passed to notifyAvailableDstId, or -1, -1 when none has
 * type 5. The reply is always treated as successful, whatever status byte was read.
 */
package com.lorvevel.libcommon.stage;

import com.lorvevel.libbase.relay.Dst;
import com.lorvevel.libbase.relay.RaceCmdGetAvaDst;
import com.lorvevel.libcommon.LorvevelCommonMgr;
import com.lorvevel.libutils.Converter;

import java.util.ArrayList;
import java.util.List;

public class CommonStageGetAvaDst extends CommonStage {
  public CommonStageGetAvaDst(LorvevelCommonMgr mgr) {
    super(mgr);
    this.init();
  }

  public CommonStageGetAvaDst(LorvevelCommonMgr mgr, int maxRetry) {
    super(mgr);
    this.init();
    // This is set after init and overrides the default of 2 from CommonStage.
    this.mMaxRetry = maxRetry;
  }

  public void genRacePackets() {
    RaceCmdGetAvaDst cmd = new RaceCmdGetAvaDst();
    this.mCmdPacketQueue.offer(cmd);
    // The key is TAG, which CommonStage sets to the runtime class name, so a repeat call replaces
    // the map entry.
    mCmdPacketMap.put(TAG, cmd);
  }

  public void init() {
    this.mRaceId = 3328;

    this.mRaceRespType = 91;

  }

  public void parsePayloadAndCheckCompeted(int raceId, byte[] data, byte statusCode, int responseRaceTypeValue) {

    //parser
    //<payload> = <dst[0]> + <dst[1]> + ...
    //<dst> = <dstType(1)> + <dstId(1)>
    List<Dst> dstList = new ArrayList<>();
    int startIndex = 6;
    // The loop stops before the last byte, so an odd trailing byte is dropped. For example, 11
    // bytes give pairs at offsets 6 and 8, and byte 10 is skipped.
    for (int i = startIndex; i < data.length - 1; i += 2) {
      Dst dst = new Dst();
      dst.Type = data[i];
      dst.Id = data[i + 1];
      dstList.add(dst);
    }

    Dst end_point_dst = null;
    for (Dst dst : dstList) {
      if (dst.Type == 5) {
        end_point_dst = dst;
        break;
      }
    }

    // Forcing status 0 here makes handleResp count this reply as completed even when the status
    // byte it read was non-zero.
    this.mIsRespSuccess = true;
    this.mStatusCode = 0;
    if (end_point_dst == null) {
      this.gLogger.d(this.TAG, "partner not existing");
      this.gLorvevelCommonListenerMgr.notifyAvailableDstId((byte) -1, (byte) -1);
    } else {
      this.gLogger.d(this.TAG, "awsPeerDst= " + Converter.byte2HexStr(end_point_dst.Id));
      this.gLorvevelCommonListenerMgr.notifyAvailableDstId(end_point_dst.Type, end_point_dst.Id);
    }

  }
}

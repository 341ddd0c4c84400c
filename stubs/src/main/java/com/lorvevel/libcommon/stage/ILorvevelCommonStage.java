/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. One step of a common-manager job, as the manager drives it.
 */
package com.lorvevel.libcommon.stage;

public interface ILorvevelCommonStage {
    void start();

    boolean isWaitingResp();

    boolean isExpectedResp(int raceId, int responseRaceTypeValue, byte[] data);

    void handleResp(int raceId, byte[] data, int responseRaceTypeValue);

    boolean isRespStatusSuccess();

    boolean doRetry();

    String getSimpleName();
}

/*
 * Declares handlers for helmet, remote (jet) and cadence-sensor messages. Most receive raw data
 * strings; others take booleans, ints or settings objects.
 */
package com.elnetro.ble;

import com.elnetro.ble.data.DH01LSettings;
import com.elnetro.ble.data.MC1AllSettings;

public interface HelmetAction {

    void receivedCadenceValue(String data);
    void receivedHrValue(String data);

    /**
     * Up, down, left, right and home carry a clickState, while camera and talk instead have
     * separate up and down methods.
     */
    void onClickUp(int clickState);
    void onClickDown(int clickState);

    void onCameraUp();
    void onCameraDown();

    void onClickLeft(int clickState);
    void onClickRight(int clickState);

    void onTalkUp();
    void onTalkDown();
    void onClickHome(int clickState);


    void deviceIdentifier(int version);
    void onDeviceInfo(String data);

    void parseHelmetBattery(String data);
    void parseJetBattery(String data);

    void triggerSos(String data);
    void cancelSos(String data);

    /**
     * Both values arrive together, so the on/off flag and the time are reported in one call.
     */
    void autoShutdownState(boolean hasOpen,int time);
    void parseJetInfo(String data);

    void parseCadenceInfo(String data);
    void parseCadenceBattery(String info);

    void evo21LightMode(int type,int content);
    void helmetReceivedCad();
    void helmetReceivedJet();
    void helmetReceivedNewName();
    void antiLostState(boolean hasOpen);

    void voiceAssistant(boolean enable);

    void saveComplete();
    void interaction();

    void MC1AllSettings(MC1AllSettings settings);
    void autoStartUp(boolean hasOpen);

    void lightAdaptationStatus(boolean isOpen);

    /**
     * From here on, methods have empty default bodies, so implementers override only the ones they
     * handle. Every method above must be implemented.
     */
    default void onSnCode(String data){};
    default void onLightAlwaysOn(boolean isOpen){};

    default void ambientLight(boolean isOpen){};
    default void bidirectionalLossPrevention(boolean isOpen){};

    default void smartHelmetReportCommand(DH01LSettings data){};
    default void onVideoInfo(String data){};

}

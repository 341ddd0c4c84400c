package com.melvivan.module.device.scooter;

import android.text.TextUtils;
import android.util.Log;

import com.melvivan.model.ScooterData;

import java.util.LinkedList;

/**
 * Reassembles hex-string frames that may arrive in several fragments and decodes them into
 * lqScooterData. A frame is "55", a 1-byte id, a 1-byte length N, N content bytes, then one more
 * byte.
 */
public class LQParseCommand {
    String TAG = LQParseCommand.class.getName();
    private ScooterData lqScooterData;
    private final LqDataResultCallback mDataResultCallback;
    private int packageLength = 0;//Data length expected at a time
    private int receiveDataLength = 0;//Data length received cumulatively
    private final LinkedList<String> data = new LinkedList<>();
    private int currentTime = 0;

    public interface LqDataResultCallback {
        void result(ScooterData scooterData);
    }

    public LQParseCommand(ScooterData scooterData, LqDataResultCallback callback) {
        lqScooterData = scooterData;
        mDataResultCallback = callback;
    }

    public void setLqScooterData(ScooterData scooterData) {
        if (scooterData != null && scooterData.isLQ())
            lqScooterData = scooterData;
    }

    public void process(String sourceStr) {
        if (TextUtils.isEmpty(sourceStr))
            return;
        Log.d(TAG, "process value:------------------" + sourceStr);
        // Every fragment starting with "55" is taken as a new frame header and resets the expected
        // length. Earlier fragments still queued are discarded.
        if (sourceStr.startsWith("55")) {
            data.clear();
            receiveDataLength = 0;
            if (sourceStr.length() < 6) {
                data.clear();
                receiveDataLength = 0;
                packageLength = 0;
                return;
            }
            String length = sourceStr.substring(4, 6);
            try {
                // Expected total in hex characters: 2 per content byte plus 8 for the other four
                // bytes. For example, length "0A" gives 10 * 2 + 8 = 28.
                packageLength = Integer.valueOf(length, 16) * 2 + 2 + 2 + 2 + 2;
            } catch (NumberFormatException e) {
                e.printStackTrace();
                data.clear();
                receiveDataLength = 0;
                packageLength = 0;
                return;
            }
        }
        data.add(sourceStr);
        receiveDataLength += sourceStr.length();
        // A fragment that arrives before any header leaves packageLength at 0. It then always
        // exceeds it and is discarded here.
        if (receiveDataLength == packageLength) {
            handleCommand();
            receiveDataLength = 0;
            packageLength = 0;
        } else if (receiveDataLength > packageLength) {
            data.clear();
            receiveDataLength = 0;
            packageLength = 0;
        }
    }

    private synchronized void handleCommand() {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < data.size(); index++) {
            String str = data.get(index);
            builder.append(str);
        }
        data.clear();
        String c = builder.toString();
        if (TextUtils.isEmpty(c)) return;
        if (!c.startsWith("55")) return;
        if (c.length() < 6) return;
        String id = c.substring(2, 4);
        String lengthStr = c.substring(4, 6);
        int length;
        try {
            length = Integer.parseInt(lengthStr, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // Content is taken by the declared length. Anything after it, such as the trailing byte,
        // is not checked.
        if (c.length() < 6 + 2 * length) return;
        String content = c.substring(6, 6 + 2 * length);//Valid content
        switch (id) {
            case "38":
                if (content.length() < 2) return;
                int group;
                try {
                    group = Integer.parseInt(content.substring(0, 2), 16);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                // The group byte is removed, so the offsets in the group handlers count from the
                // first byte after it.
                content = content.substring(2);
                if (group == 1) {
                    handleGroupData1(content);
                } else if (group == 2) {
                    handleGroupData2(content);
                } else if (group == 3) {
                    handleGroupData3(content);
                }
                break;
            case "33":
                handleCtrlResult(content);
                break;
            case "05":
                handleFirmwareVersion(content);
                //firmware version
                break;
        }
    }

    /**
     * data group 1: total range, battery and mileage
     */
    private void handleGroupData1(String s) {
        try {
            Log.d(TAG, "handleGroupData1:" + s);
            String totalRange = s.substring(0, 8);
            String s_mileage = s.substring(42, 46);
            String s_battery = s.substring(40, 42);
            lqScooterData.totalRange = Integer.valueOf(totalRange, 16);
            lqScooterData.mileage = Integer.valueOf(s_mileage, 16) / 10;
            lqScooterData.battery = Integer.valueOf(s_battery, 16);
            lqScooterData.scooterState = ScManager.ScooterStateData.ScooterState.NORMAL_DATA;
            mDataResultCallback.result(lqScooterData);
            Log.d(TAG, "handleGroupData1:completed" + s_mileage);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * data group 2: headlights, lock, atmosphere light and speed level
     */
    private void handleGroupData2(String s) {
        try {
            Log.d(TAG, "handleGroupData2:" + s);
            String s_light = s.substring(0, 2);
            String s_control = s.substring(8, 10);
            String s_qi = s.substring(18, 20);
            String s_level = s.substring(6, 8);
            lqScooterData.headlightsState = Integer.valueOf(s_light, 16);
            lqScooterData.lockState = Integer.valueOf(s_control, 16);
            lqScooterData.atmosphereState = Integer.valueOf(s_qi, 16);
            lqScooterData.speedLevel = Integer.valueOf(s_level, 16);
            lqScooterData.scooterState = ScManager.ScooterStateData.ScooterState.NORMAL_DATA;
            mDataResultCallback.result(lqScooterData);
            Log.d(TAG, "handleGroupData2:completed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * data group 3: speed limits
     */
    private void handleGroupData3(String s) {
        try {
            Log.d(TAG, "handleGroupData3:" + s);
            String s_league1 = s.substring(0, 2);
            String s_league2 = s.substring(2, 4);
            String s_league3 = s.substring(4, 6);
            lqScooterData.speedLimit1 = Integer.valueOf(s_league1, 16);
            lqScooterData.speedLimit2 = Integer.valueOf(s_league2, 16);
            lqScooterData.speedLimit3 = Integer.valueOf(s_league3, 16);
            lqScooterData.scooterState = ScManager.ScooterStateData.ScooterState.NORMAL_DATA;
            mDataResultCallback.result(lqScooterData);
            Log.d(TAG, "handleGroupData3:completed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * serialNum is assigned before the version substring, so a payload of 6 to 23 characters
     * updates the serial but not the version. Each byte of the version becomes one decimal part,
     * for example "010A03" gives "1.10.3".
     */
    private void handleFirmwareVersion(String c) {
        try {
            Log.e(TAG, "handleFirmwareVersion c 0=" + c);
            String serialNum = c.substring(0, 6);
            lqScooterData.serialNum = serialNum;
            Log.e(TAG, "handleFirmwareVersion serialNum=" + lqScooterData.serialNum);
            String softVersionHex = c.substring(18, 24);
            Log.e(TAG, "handleFirmwareVersion softVersionHex=" + softVersionHex);
            StringBuilder softwareVersionBuilder = new StringBuilder();
            String[] versionArray = new String[softVersionHex.length() / 2];
            for (int i = 0; i < versionArray.length; i++) {
                int start = i * 2;
                String s = softVersionHex.substring(start, start + 2);
                softwareVersionBuilder.append(Integer.parseInt(s, 16)).append(".");
            }
            String softwareVersion = softwareVersionBuilder.toString();
            Log.e(TAG, "handleFirmwareVersion c 1=" + softwareVersion);
            if (softwareVersion.endsWith(".")) {
                softwareVersion = softwareVersion.substring(0, softwareVersion.length() - 1);
            }
            Log.e(TAG, "handleFirmwareVersion c 2=" + softwareVersion);
            lqScooterData.softwareVersion = softwareVersion;
            lqScooterData.scooterState = ScManager.ScooterStateData.ScooterState.RESP_SUCCESS;
            mDataResultCallback.result(lqScooterData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Response message
     */
    private void handleCtrlResult(String c) {
        if (c == null || c.length() < 6) return;
        int type;
        int result;
        try {
            // One type byte, followed by a 2-byte result value.
            type = Integer.parseInt(c.substring(0, 2), 16);
            result = Integer.parseInt(c.substring(2, 6), 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        switch (type) {
            case 1:
                lqScooterData.headlightsState = result;
                break;
            case 5:
                lqScooterData.speedLevel = result;
                break;
            case 6:
                lqScooterData.lockState = result;
                break;
        }
        // Types other than 1, 5 and 6 still report RESP_SUCCESS, with no field changed.
        lqScooterData.scooterState = ScManager.ScooterStateData.ScooterState.RESP_SUCCESS;
        mDataResultCallback.result(lqScooterData);
    }

}

/*
 * Reassembles hex-string fragments into frames and decodes them into one shared ScooterData,
 * reporting each update through LqDataResultCallback. process buffers fragments and takes the
 * expected frame size from the length byte of a fragment that begins with "55". When the buffered
 * character count matches exactly, handleCommand joins the fragments, reads the frame id and
 * dispatches on it. Ids "38" (groups 1 to 3), "33" and "05" write fields of the same ScooterData
 * and pass it to the callback; other ids are ignored.
 */
package com.melvivan.module.device.scooter;

import android.text.TextUtils;
import android.util.Log;

import com.melvivan.model.ScooterData;

import java.util.LinkedList;

public class LQParseCommand {
    String TAG = LQParseCommand.class.getName();
    private ScooterData lqScooterData;
    private final LqDataResultCallback mDataResultCallback;
    /**
     * Expected characters of the frame in progress. Zero means no header was seen, so any
     * non-header fragment pushes receiveDataLength past it and the buffer is discarded.
     */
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

    /**
     * The target object is replaced only when the new one reports isLQ; null or other data keep
     * the previous object.
     */
    public void setLqScooterData(ScooterData scooterData) {
        if (scooterData != null && scooterData.isLQ())
            lqScooterData = scooterData;
    }

    public void process(String sourceStr) {
        // Null or empty fragments are ignored without touching the buffer or counters.
        if (TextUtils.isEmpty(sourceStr))
            return;
        Log.d(TAG, "process value:------------------" + sourceStr);
        // Every fragment starting with "55" is taken as a new frame header and resets the expected
        // length. Earlier fragments still queued are discarded.
        if (sourceStr.startsWith("55")) {
            data.clear();
            receiveDataLength = 0;
            // A header shorter than six characters has no length byte, so the frame is abandoned.
            if (sourceStr.length() < 6) {
                data.clear();
                receiveDataLength = 0;
                packageLength = 0;
                return;
            }
            String length = sourceStr.substring(4, 6);
            try {
                // Total frame size in characters: content bytes times two, plus eight. Example:
                // header 55 38 0A gives 10 * 2 + 8 = 28 characters, which is six header
                // characters, twenty content characters and two after them.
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
        // An exact match completes the frame. Receiving more characters than expected discards the
        // buffer and counters, and the next "55" fragment starts over.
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

    /**
     * Joins the buffered fragments and checks the header again. Content is the 2 * length
     * characters after the three header bytes; characters after that are not read.
     */
    private synchronized void handleCommand() {
        StringBuilder builder = new StringBuilder();
        for (int index = 0; index < data.size(); index++) {
            String chunk = data.get(index);
            builder.append(chunk);
        }
        data.clear();
        String frame = builder.toString();
        if (TextUtils.isEmpty(frame)) return;
        if (!frame.startsWith("55")) return;
        if (frame.length() < 6) return;
        String id = frame.substring(2, 4);
        String lengthStr = frame.substring(4, 6);
        int length;
        try {
            length = Integer.parseInt(lengthStr, 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // Frames shorter than their declared content are dropped here, before substring could
        // throw.
        if (frame.length() < 6 + 2 * length) return;
        String content = frame.substring(6, 6 + 2 * length);//Valid content
        switch (id) {
            case "38":
                if (content.length() < 2) return;
                int group;
                try {
                    // The first content byte selects the data group, and the rest of the content
                    // goes to the matching handler; groups other than 1, 2 and 3 are ignored.
                    group = Integer.parseInt(content.substring(0, 2), 16);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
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
    private void handleGroupData1(String content) {
        try {
            Log.d(TAG, "handleGroupData1:" + content);
            // Offsets are in hex characters of the content after the group byte: total range is
            // bytes 0 to 3, battery byte 20, mileage bytes 21 and 22. Mileage uses integer
            // division by ten, so a raw 0x007B (123) stores 12.
            String totalRange = content.substring(0, 8);
            String mileageHex = content.substring(42, 46);
            String batteryHex = content.substring(40, 42);
            lqScooterData.totalRange = Integer.valueOf(totalRange, 16);
            lqScooterData.mileage = Integer.valueOf(mileageHex, 16) / 10;
            lqScooterData.battery = Integer.valueOf(batteryHex, 16);
            lqScooterData.scooterState = ScManager.ScooterStateData.ScooterState.NORMAL_DATA;
            mDataResultCallback.result(lqScooterData);
            Log.d(TAG, "handleGroupData1:completed" + mileageHex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * data group 2: headlights, lock, atmosphere light and speed level
     */
    private void handleGroupData2(String content) {
        try {
            Log.d(TAG, "handleGroupData2:" + content);
            // Byte positions within the content: headlights byte 0, speed level byte 3, lock byte
            // 4, atmosphere byte 9.
            String headlightHex = content.substring(0, 2);
            String lockHex = content.substring(8, 10);
            String atmosphereHex = content.substring(18, 20);
            String speedLevelHex = content.substring(6, 8);
            lqScooterData.headlightsState = Integer.valueOf(headlightHex, 16);
            lqScooterData.lockState = Integer.valueOf(lockHex, 16);
            lqScooterData.atmosphereState = Integer.valueOf(atmosphereHex, 16);
            lqScooterData.speedLevel = Integer.valueOf(speedLevelHex, 16);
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
    private void handleGroupData3(String content) {
        try {
            Log.d(TAG, "handleGroupData3:" + content);
            // Three single-byte limits are taken from the first three content bytes, in order.
            String speedLimit1Hex = content.substring(0, 2);
            String speedLimit2Hex = content.substring(2, 4);
            String speedLimit3Hex = content.substring(4, 6);
            lqScooterData.speedLimit1 = Integer.valueOf(speedLimit1Hex, 16);
            lqScooterData.speedLimit2 = Integer.valueOf(speedLimit2Hex, 16);
            lqScooterData.speedLimit3 = Integer.valueOf(speedLimit3Hex, 16);
            lqScooterData.scooterState = ScManager.ScooterStateData.ScooterState.NORMAL_DATA;
            mDataResultCallback.result(lqScooterData);
            Log.d(TAG, "handleGroupData3:completed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleFirmwareVersion(String content) {
        try {
            Log.e(TAG, "handleFirmwareVersion c 0=" + content);
            // The serial number keeps the first three bytes as raw hex text, not as a number.
            String serialNum = content.substring(0, 6);
            lqScooterData.serialNum = serialNum;
            Log.e(TAG, "handleFirmwareVersion serialNum=" + lqScooterData.serialNum);
            // The software version comes from bytes 9 to 11. Each byte becomes a decimal part
            // joined by dots, so 01 0A 03 gives 1.10.3 once the trailing dot is removed.
            String softVersionHex = content.substring(18, 24);
            Log.e(TAG, "handleFirmwareVersion softVersionHex=" + softVersionHex);
            StringBuilder softwareVersionBuilder = new StringBuilder();
            String[] versionArray = new String[softVersionHex.length() / 2];
            for (int i = 0; i < versionArray.length; i++) {
                int start = i * 2;
                String byteHex = softVersionHex.substring(start, start + 2);
                softwareVersionBuilder.append(Integer.parseInt(byteHex, 16)).append(".");
            }
            String softwareVersion = softwareVersionBuilder.toString();
            Log.e(TAG, "handleFirmwareVersion c 1=" + softwareVersion);
            if (softwareVersion.endsWith(".")) {
                softwareVersion = softwareVersion.substring(0, softwareVersion.length() - 1);
            }
            Log.e(TAG, "handleFirmwareVersion c 2=" + softwareVersion);
            lqScooterData.softwareVersion = softwareVersion;
            // Firmware and control replies mark the state RESP_SUCCESS, while group data marks it
            // NORMAL_DATA.
            lqScooterData.scooterState = ScManager.ScooterStateData.ScooterState.RESP_SUCCESS;
            mDataResultCallback.result(lqScooterData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Response message
     */
    private void handleCtrlResult(String content) {
        // The content needs one type byte and a two-byte result; shorter content is dropped
        // silently.
        if (content == null || content.length() < 6) return;
        int type;
        int result;
        try {
            type = Integer.parseInt(content.substring(0, 2), 16);
            result = Integer.parseInt(content.substring(2, 6), 16);
        } catch (NumberFormatException e) {
            e.printStackTrace();
            return;
        }
        // Types 1, 5 and 6 write headlights, speed level and lock. Any other type still reports
        // RESP_SUCCESS with no field changed.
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
        lqScooterData.scooterState = ScManager.ScooterStateData.ScooterState.RESP_SUCCESS;
        mDataResultCallback.result(lqScooterData);
    }

}

/*
 * Reassembles hex-string chunks sent by the scooter into frames and decodes each one into fields
 * of a shared ScooterData, notifying the listener after a message is decoded. onDataReceived
 * buffers chunks and compares the characters received with the length announced by the opening
 * chunk, then calls parseBuffer once they match. parseBuffer joins the chunks, checks the "55"
 * header, reads an ID byte and a length byte, and dispatches the payload to a handler by ID (and,
 * for ID "38", by a group byte). Each handler writes into scooterData, sets its scooterState and
 * passes that same instance to the listener.
 */
package com.melvivan.module.device.scooter;

import android.text.TextUtils;
import android.util.Log;

import com.melvivan.model.ScooterData;

import java.util.LinkedList;

public class ScooterDataParser {
    /**
     * Hex chunks of the frame being assembled; emptied by parseBuffer, when a new frame opens, or
     * when the received count overshoots the expected one.
     */
    public final LinkedList<String> chunks = new LinkedList<>();
    /**
     * Handlers change this object in place rather than building a new one; only setScooterData
     * replaces it.
     */
    public ScooterData scooterData;
    /**
     * Both counts are in hex characters, two per byte, and both return to 0 after every complete
     * or overshooting frame.
     */
    public int expectedLength = 0, receivedLength = 0;
    public String logTag = ScooterDataParser.class.getName();
    public int reserved = 0;
    public final ScooterDataListener listener;

    public ScooterDataParser(ScooterData scooterData, ScooterDataListener listener) {
        this.scooterData = scooterData;
        this.listener = listener;
    }

    /**
     * Joins the buffered chunks into one frame and dispatches its payload by message ID.
     */
    public final void parseBuffer() {
        synchronized (this) {
            StringBuilder sb = new StringBuilder();
            for (int i = 0; i < chunks.size(); i++) {
                sb.append(chunks.get(i));
            }

            chunks.clear();

            String frame = sb.toString();

            // The chunks have already been cleared, so a frame rejected below is lost rather than
            // retried.
            if (TextUtils.isEmpty(frame)) return;

            if (!frame.startsWith("55")) return;
            // Six characters cover the header, ID and length bytes.
            if (frame.length() < 6) return;
            String idHex = frame.substring(2, 4);
            String msgLenHex = frame.substring(4, 6);
            // The length byte counts payload bytes, so "553303..." gives msgLen 3, end 12 and a
            // 6-char content; the trailing byte that onDataReceived counts in its 8 framing chars
            // is never read. A non-hex length or group byte throws NumberFormatException out of
            // this method, because only the handlers catch exceptions.
            int msgLen = Integer.parseInt(msgLenHex, 16);
            int start = 6;
            int end = 6 + msgLen * 2;
            // A length byte that claims more data than arrived drops the frame without notifying
            // anyone.
            if (end > frame.length()) return;
            String content = frame.substring(start, end);
            // IDs other than these three are ignored.
            switch (idHex) {
                case "05":
                    handleFirmwareVersion(content);
                    break;
                case "33":
                    handleStatusFrame(content);
                    break;
                case "38":
                    if (content.length() < 2) return;
                    // The first payload byte picks the group, and the handlers receive only the
                    // bytes after it; groups other than 1 to 3 are ignored.
                    int group = Integer.parseInt(content.substring(0, 2), 16);
                    String groupContent = content.substring(2);
                    if (group == 1) {
                        parseRangeData(groupContent);
                    } else if (group == 2) {
                        parseSwitchData(groupContent);
                    } else if (group == 3) {
                        parseSpeedLimitData(groupContent);
                    }
                    break;
            }
        }
    }

    /**
     * Reads a one-byte code and a two-byte big-endian value, e.g. "050002" gives code 5 and value
     * 2, which sets speedLevel. An unknown code still marks RESP_SUCCESS and notifies; content
     * under 6 chars returns without notifying.
     */
    public final void handleStatusFrame(String content) {
        if (content == null || content.length() < 6) return;
        int code = Integer.parseInt(content.substring(0, 2), 16);
        int value = Integer.parseInt(content.substring(2, 6), 16);
        switch (code) {
            case 0x01:
                scooterData.headlightsState = value;
                break;
            case 0x05:
                scooterData.speedLevel = value;
                break;
            case 0x06:
                scooterData.lockState = value;
                break;
        }

        scooterData.scooterState = ScManager.ScooterStateData.ScooterState.RESP_SUCCESS;
        listener.onScooterDataUpdated(scooterData);
    }

    /**
     * The serial number is kept as its raw hex text (bytes 0 to 2), while the version comes from
     * bytes 9 to 11. Since serialNum is assigned before the version is cut out, content of 6 to 23
     * chars updates serialNum, then throws and is caught, and no update is sent.
     */
    public final void handleFirmwareVersion(String content) {
        try {
            Log.e(logTag, "handleFirmwareVersion c 0=" + content);
            String serialNumHex = content.substring(0, 6);
            scooterData.serialNum = serialNumHex;
            Log.e(logTag, "handleFirmwareVersion serialNum=" + scooterData.serialNum);
            String softVersionHex = content.substring(18, 24);
            Log.e(logTag, "handleFirmwareVersion softVersionHex=" + softVersionHex);
            // Each hex byte of the version becomes one decimal part, joined by dots
            String softwareVersion = "";
            for (int i = 0; i < softVersionHex.length() / 2; i++) {
                int j = i * 2;
                String subStr = softVersionHex.substring(j, j + 2);
                // For example "010A03" gives "1.10.3" after the trailing dot is removed.
                softwareVersion += Integer.parseInt(subStr, 16);
                softwareVersion += ".";
            }
            Log.e(logTag, "handleFirmwareVersion c 1=" + softwareVersion);
            if (softwareVersion.endsWith(".")) {
                softwareVersion = softwareVersion.substring(0, softwareVersion.length() - 1);
            }
            Log.e(logTag, "handleFirmwareVersion c 2=" + softwareVersion);
            scooterData.softwareVersion = softwareVersion;
            scooterData.scooterState = ScManager.ScooterStateData.ScooterState.RESP_SUCCESS;
            listener.onScooterDataUpdated(scooterData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All three substrings are cut before any field is written, so content shorter than 46 chars
     * changes nothing and sends no update.
     */
    public final void parseRangeData(String content) {
        try {
            Log.d(logTag, "handleGroupData1:" + content);
            String totalRangeHex = content.substring(0, 8);
            String currentMileageHex = content.substring(42, 46);
            String currentBatteryHex = content.substring(40, 42);

            scooterData.totalRange = Integer.valueOf(totalRangeHex, 16);
            scooterData.mileage = (int) (Integer.valueOf(currentMileageHex, 16));
            // Integer division drops the last digit, e.g. "0123" is 291 and becomes 29.
            scooterData.mileage = scooterData.mileage / 10;

            scooterData.battery = Integer.valueOf(currentBatteryHex, 16);

            scooterData.scooterState = ScManager.ScooterStateData.ScooterState.NORMAL_DATA;
            listener.onScooterDataUpdated(scooterData);
            Log.d(logTag, "handleGroupData1:completed" + currentMileageHex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offsets in bytes: headlight 0, speed mode 3, lock 4, atmosphere 9; content under 20 chars
     * throws before any field is written.
     */
    public final void parseSwitchData(String content) {
        try {
            Log.d(logTag, "handleGroupData2:" + content);
            String headlight = content.substring(0, 2);
            String lock = content.substring(8, 10);
            String atmosphere = content.substring(18, 20);
            String speedMode = content.substring(6, 8);

            scooterData.headlightsState = Integer.valueOf(headlight, 16);
            scooterData.lockState = Integer.valueOf(lock, 16);
            scooterData.atmosphereState = Integer.valueOf(atmosphere, 16);
            scooterData.speedLevel = Integer.valueOf(speedMode, 16);

            scooterData.scooterState = ScManager.ScooterStateData.ScooterState.NORMAL_DATA;
            listener.onScooterDataUpdated(scooterData);
            Log.d(logTag, "handleGroupData2:completed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Three one-byte limits, e.g. "0F1419" gives 15, 20 and 25.
     */
    public final void parseSpeedLimitData(String content) {
        try {
            Log.d(logTag, "handleGroupData3:" + content);
            String speedLimit1Hex = content.substring(0, 2);
            String speedLimit2Hex = content.substring(2, 4);
            String speedLimit3Hex = content.substring(4, 6);

            scooterData.speedLimit1 = Integer.valueOf(speedLimit1Hex, 16);
            scooterData.speedLimit2 = Integer.valueOf(speedLimit2Hex, 16);
            scooterData.speedLimit3 = Integer.valueOf(speedLimit3Hex, 16);

            scooterData.scooterState = ScManager.ScooterStateData.ScooterState.NORMAL_DATA;
            listener.onScooterDataUpdated(scooterData);
            Log.d(logTag, "handleGroupData3:completed");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A frame of length byte 0x22 (34 bytes) gives expectedLength 34*2+8 = 76, and parseBuffer
     * runs on the chunk that brings receivedLength to exactly 76.
     */
    public void onDataReceived(String chunk) {
        // Empty or null chunks are ignored and leave the counters untouched.
        if (TextUtils.isEmpty(chunk)) return;
        Log.d(logTag, "process value:------------------" + chunk);

        // Only a chunk beginning with "55" at the start of a frame, or one that would overflow a
        // partly built frame, sets the expected length; the stale chunks are dropped.
        // Continuation chunks only add to the received count.
        if (chunk.startsWith("55") && chunk.length() >= 6
                && (receivedLength == 0 || receivedLength + chunk.length() > expectedLength)) {
            chunks.clear();
            receivedLength = 0;
            // Expected frame length in chars: payload bytes as hex plus 8 framing chars
            String msgLenHex = chunk.substring(4, 6);
            // Integer.valueOf throws NumberFormatException here if the length byte is not hex, and
            // the exception reaches the caller.
            expectedLength = Integer.valueOf(msgLenHex, 16) * 2;
            expectedLength += 8;
        }
        chunks.add(chunk);

        receivedLength += chunk.length();

        // parseBuffer empties the chunk list itself, so only the counters need resetting here.
        if (receivedLength == expectedLength) {
            parseBuffer();
            receivedLength = 0;
            expectedLength = 0;
        } else if (receivedLength > expectedLength) {
            chunks.clear();
            receivedLength = 0;
            expectedLength = 0;
        }
    }

    /**
     * A null argument, or data whose isLQ() is false, leaves the current object in place.
     */
    public void setScooterData(ScooterData data) {
        if (data != null && data.isLQ()) {
            this.scooterData = data;
        }
    }

    /**
     * Receives the parser's own ScooterData instance, which later messages keep changing.
     */
    public interface ScooterDataListener {
        void onScooterDataUpdated(ScooterData data);
    }
}

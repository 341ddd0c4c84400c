/*
 * Collects hex-string fragments from one starting with AAAA to one ending with 5555, then
 * unescapes the frame and splits it into a DataPackage delivered through DataResultCallback.
 * handleCommand strips the head and tail and removes escape bytes. It then reads fixed-width
 * fields from the start of the body, optional extended data, and a trailing checksum byte. Frames
 * that are too short, have an odd length or fail to parse produce no callback.
 */
package com.melvivan.module.device.scooter;

import com.elnetro.ble.utils.BleUtils;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.IntBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class ParseCommand {
    private static final String ESCAPE_CHAR = "A5";
    private static final String FRAME_HEAD = "AAAA";
    private static final String FRAME_TAIL = "5555";
    private final LinkedList<String> data = new LinkedList<>();
    private DataResultCallback mDataResultCallback;

    ParseCommand(DataResultCallback dataApplyCallback) {
        mDataResultCallback = dataApplyCallback;
    }

    public void process(String sourceStr) {
        // A new head discards any partial frame. A tail completes the frame even when no head
        // arrived since the last completed frame.
        if (sourceStr.startsWith(FRAME_HEAD)) {
            data.clear();
        }
        data.add(sourceStr);
        if (sourceStr.endsWith(FRAME_TAIL)) {
            handleCommand();
        }
    }

    private void handleCommand() {
        StringBuilder command = new StringBuilder();
        for (int index = 0; index < data.size(); index++) {
            String chunk = data.get(index);
            command.append(chunk);
        }
        data.clear();
        //complete valid frame
        String completeValidData = command.toString();
        // More than 20 characters and an even count are required so the text splits into whole
        // bytes.
        if (completeValidData.length() > 20 && completeValidData.length() % 2 == 0) {
            String hex = removeHeadTail(completeValidData);
            List<String> list = new ArrayList<>();
            int len = hex.length();
            int start = 0;
            int end = 2;
            // The text is split into two-character bytes so escapes are matched per byte. For
            // example "1A51" is bytes 1A and 51 and holds no escape byte, although it contains
            // "A5" at character offset 1.
            for (int i = 0; i < len / 2; i++) {
                String sub = hex.substring(start, end);
                list.add(sub);
                start += 2;
                end += 2;
            }
            removeEscapeChar(list);
            StringBuilder builder = new StringBuilder();
            for (String byteHex : list) {
                builder.append(byteHex);
            }
            String body = builder.toString();
            int std_msg_len = 16;
            // The body needs at least 34 characters: a 4-byte ID, 8 bytes of standard data, four
            // one-byte fields and the checksum byte.
            if (body.length() < 8 + std_msg_len + 8 + 2) {
                return;
            }
            DataPackage dataPackage = new DataPackage();
            try {
            String ID = body.substring(0, 8);
            dataPackage.ID = ID;
            String stdMsgData = body.substring(8, 8 + std_msg_len);
            dataPackage.stdMsgData = stdMsgData;
            String vali_len = body.substring(8 + std_msg_len, 8 + std_msg_len + 2);
            dataPackage.validLen = Integer.valueOf(vali_len, 16);
            String channel = body.substring(8 + std_msg_len + 2, 8 + std_msg_len + 2 + 2);
            dataPackage.channel = channel;
            String frameFormat = body.substring(8 + std_msg_len + 4, 8 + std_msg_len + 4 + 2);
            dataPackage.frameFormat = Integer.valueOf(frameFormat, 16);
            String frameType = body.substring(8 + std_msg_len + 6, 8 + std_msg_len + 6 + 2);
            dataPackage.frameType = Integer.valueOf(frameType, 16);
            // Extended frames (format 0x01) take everything between the fixed fields and the
            // checksum as exData. Their length is the first four bytes of stdMsgData read
            // little-endian, so 10000000 gives 16.
            if (dataPackage.frameFormat == 0x01) {
                String exData = body.substring(8 + std_msg_len + 8, body.length() - 2);//Extended frame data field
                dataPackage.exData = exData;
                String id = stdMsgData.substring(0, 8);//Extended frame data length
                byte[] bytes = BleUtils.hexStringToBytes(id);
                ByteBuffer byteBuffer = ByteBuffer.wrap(bytes);
                byteBuffer.order(ByteOrder.LITTLE_ENDIAN);
                IntBuffer intBuffer = byteBuffer.asIntBuffer();
                dataPackage.exDataLen = intBuffer.get();
            }
            // The checksum is the last byte of the unescaped body, stored as hex text.
            String checkSum = body.substring(body.length() - 2);
            dataPackage.checkSum = checkSum;
            } catch (RuntimeException e) {
                e.printStackTrace();
                return;
            }
            if (mDataResultCallback != null) {
                mDataResultCallback.result(dataPackage);
            }
        }
    }

    private String removeHeadTail(String command) {
        String data = command.substring(4);
        return data.substring(0, data.length() - 4);
    }

    /**
     * Each escape byte is removed and the byte after it is kept, even when that byte is A5 too;
     * for example 01 A5 A5 02 becomes 01 A5 02.
     */
    private void removeEscapeChar(List<String> list) {
        Iterator<String> iterator = list.iterator();
        boolean needRemove = true;
        while (iterator.hasNext()) {
            String byteHex = iterator.next();
            if (!needRemove) {
                needRemove = true;
                continue;
            }
            //Remove escape characters, keeping the escaped byte that follows
            if (byteHex.equals(ESCAPE_CHAR)) {
                needRemove = false;
                iterator.remove();
            }
        }
    }


    public interface DataResultCallback {
        void result(DataPackage dataPackage);
    }

    /**
     * Fields decoded from one frame. Numeric fields stay -1 and strings stay null when not set, as
     * exData and exDataLen do for frames that are not extended.
     */
    public static class DataPackage {
        public String ID;//ID
        public String stdMsgData;//Standard frame data field
        public int validLen = -1;//Valid length
        public String channel;//Channels
        public int frameFormat = -1;//Frame format
        public int frameType = -1;//frame type
        public String exData;
        public int exDataLen = -1;
        public String checkSum;//Checksum

        @Override
        public String toString() {
            return "DataPackage{" +
                    "ID='" + ID + '\'' +
                    ", stdMsgData='" + stdMsgData + '\'' +
                    ", validLen=" + validLen +
                    ", channel='" + channel + '\'' +
                    ", frameFormat='" + frameFormat + '\'' +
                    ", frameType='" + frameType + '\'' +
                    ", exData='" + exData + '\'' +
                    ", exDataLen=" + exDataLen +
                    ", checkSum='" + checkSum + '\'' +
                    '}';
        }
    }

}

/*
 * Rebuilds hex-string packets framed by "AAAA" and "5555" and splits them into DataPacket fields
 * for the listener. feed collects chunks, restarting on a chunk that begins with the start marker
 * and parsing on one that ends with the end marker. parseBuffer joins the chunks, strips both
 * markers, removes A5 escape bytes, and then reads a fixed 16-byte header plus, for extended
 * frames, trailing data whose length is held little-endian in the header.
 */
package com.melvivan.module.device.scooter;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import com.elnetro.ble.utils.BleUtils;

public class ScooterPacketParser {
    /**
     * Chunks received since the last chunk starting with "AAAA"; emptied on every parse attempt.
     */
    public final LinkedList<String> buffer = new LinkedList<>();

    public PacketListener listener;

    public interface PacketListener {
        void onPacketParsed(DataPacket dataPacket);
    }

    public ScooterPacketParser(PacketListener listener) {
        this.listener = listener;
    }

    public final void parseBuffer() {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < buffer.size(); i++) {
            sb.append(buffer.get(i));
        }

        buffer.clear();

        String value = sb.toString();

        // Requires more than 20 hex chars and an even count, so the frame splits into whole bytes;
        // anything else is dropped, the buffer already being empty.
        if (value.length() <= 20 || value.length() % 2 != 0) return;

        String protocolFrame = stripFrame(value);

        // Split the frame into two-char byte values
        List<String> hexResult = new ArrayList<>();
        int startIndex = 0;
        int endIndex = 2;
        for (int i = 0; i < protocolFrame.length() / 2; i++) {
            String hexPart = protocolFrame.substring(startIndex, endIndex);
            hexResult.add(hexPart);
            startIndex = startIndex + 2;
            endIndex = endIndex + 2;
        }

        // Must run on whole bytes, not on the raw string, so that an "A5" straddling two bytes is
        // not mistaken for an escape.
        removeEscapeBytes(hexResult);

        String protocolMessage = "";
        for (String part : hexResult) {
            protocolMessage += part;
        }

        // Sixteen bytes of header are needed: id 0-3, stdMsgData 4-11, validLen 12, channel 13,
        // frameFormat 14, frameType 15.
        if (protocolMessage.length() < 32) return;

        DataPacket dataPackage = new DataPacket();
        dataPackage.id = protocolMessage.substring(0, 8);
        dataPackage.stdMsgData = protocolMessage.substring(8, 24);
        dataPackage.validLen = Integer.valueOf(protocolMessage.substring(24, 26), 16);
        dataPackage.channel = protocolMessage.substring(26, 28);
        dataPackage.frameFormat = Integer.valueOf(protocolMessage.substring(28, 30), 16);
        dataPackage.frameType = Integer.valueOf(protocolMessage.substring(30, 32), 16);

        if (dataPackage.frameFormat == 1) {
            // Extended frame
            if (protocolMessage.length() < 34) return;
            dataPackage.exData = protocolMessage.substring(32, protocolMessage.length() - 2);
            String lengthValue = dataPackage.stdMsgData.substring(0, 8); // First 4 bytes, little-endian
            byte[] lengthValueBytes = BleUtils.hexStringToBytes(lengthValue);
            ByteBuffer lengthBuffer = ByteBuffer.wrap(lengthValueBytes).order(ByteOrder.LITTLE_ENDIAN);
            // The view inherits the little-endian order, e.g. "10000000" reads as 16.
            dataPackage.exDataLen = lengthBuffer.asIntBuffer().get();
        }
        // The last byte is stored as the checksum without being checked.
        dataPackage.checkSum = protocolMessage.substring(protocolMessage.length() - 2);

        if (listener != null) {
            listener.onPacketParsed(dataPackage);
        }
    }

    /**
     * Each A5 is removed and the byte after it is kept whatever its value, so [A5, A5, 10] becomes
     * [A5, 10] and [A5, 01] becomes [01].
     */
    public final void removeEscapeBytes(List<String> hexResult) {
        Iterator<String> iterator = hexResult.iterator();
        boolean ga5Discovered = true;
        while (iterator.hasNext()) {
            String value = iterator.next();
            if (ga5Discovered) {
                if (value.equals("A5")) {
                    iterator.remove();
                    ga5Discovered = false;
                }
            } else {
                // The byte following a removed A5 is kept unchecked
                ga5Discovered = true;
            }
        }
    }

    /**
     * A single chunk may both start and end a frame. Chunks arriving before any start marker stay
     * buffered and are joined into the next parse.
     */
    public void feed(String chunk) {
        if (chunk.startsWith("AAAA")) {
            buffer.clear();
        }

        buffer.add(chunk);

        if (chunk.endsWith("5555")) {
            parseBuffer();
        }
    }

    /**
     * Drops two bytes from each end, the start and end markers; the caller's length check keeps
     * both substrings in range.
     */
    public final String stripFrame(String frame) {
        String frameWithoutHeader = frame.substring(4);
        return frameWithoutHeader.substring(0, frameWithoutHeader.length() - 4);
    }

    /**
     * Fields left at -1 or null were not filled; exData and exDataLen are set only when
     * frameFormat is 1.
     */
    public static class DataPacket {
        public String id;
        public String stdMsgData;
        public int validLen = -1;            //数据域有效数据长度
        public String channel;                //通道号
        public int frameFormat = -1;        //帧格式
        public int frameType = -1;        //帧类型
        public String exData;                //扩展数据
        public int exDataLen = -1;        //扩展数据长度
        public String checkSum;            //校验和

        @Override
        public String toString() {
            return "DataPackage{" +
                    "ID='" + id + '\'' +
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

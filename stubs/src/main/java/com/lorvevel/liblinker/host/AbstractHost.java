/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. The host end of a link to a headset: it sends what is
 * scheduled through its physical link (write) and cuts the bytes that arrive into RACE frames for
 * its listeners.
 */
package com.lorvevel.liblinker.host;

import java.io.ByteArrayOutputStream;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public abstract class AbstractHost {
    private final Map<String, HostDataListener> mDataListeners = new ConcurrentHashMap<>();
    private final ByteArrayOutputStream mRx = new ByteArrayOutputStream();

    /** Writes one frame to the physical link. */
    protected abstract void write(byte[] raw);

    public void sendToScheduler(TxScheduler.ITxScheduledData data) {
        byte[] raw = data.getData();
        if (raw != null) write(raw);
    }

    public void addHostDataListener(String tag, HostDataListener listener) {
        mDataListeners.put(tag, listener);
    }

    public void removeHostDataListener(String tag) {
        mDataListeners.remove(tag);
    }

    /** Bytes from the link, in any split: each complete frame goes to the listeners. */
    public synchronized void onBytesReceived(byte[] bytes) {
        mRx.write(bytes, 0, bytes.length);
        byte[] buf = mRx.toByteArray();
        int pos = 0;
        while (buf.length - pos >= 4) {
            int length = (buf[pos + 2] & 0xFF) | ((buf[pos + 3] & 0xFF) << 8);
            if (buf.length - pos < 4 + length) break;
            byte[] frame = new byte[4 + length];
            System.arraycopy(buf, pos, frame, 0, frame.length);
            pos += frame.length;
            for (HostDataListener listener : mDataListeners.values()) {
                listener.onHostPacketReceived(frame);
            }
        }
        mRx.reset();
        mRx.write(buf, pos, buf.length - pos);
    }
}

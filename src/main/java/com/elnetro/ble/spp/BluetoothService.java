/*
 * Keeps one RFCOMM connection and runs two workers: a ConnectThread that opens the socket and then
 * a ConnectedThread that reads it line by line. Results reach the caller only as handler messages.
 * The object's lock guards the state and both thread fields. Each worker checks under that lock
 * that it is still current before changing state, so a thread replaced by a later connect or stop
 * leaves the new state alone.
 */
package com.elnetro.ble.spp;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.UUID;

/**
 * The serial-port (RFCOMM) link to a helmet. It reports to the handler: message 1 a state change
 * (arg1: 0 idle, 1 listening, 2 connecting, 3 connected), 2 one received line without its line end
 * (obj), 4 the connected device (data: device_name, device_address).
 */
public class BluetoothService {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    private static final UUID ANDROID_DEVICE_UUID = UUID.fromString("fa87c0d0-afac-11de-8a39-0800200c9a66");
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final Handler mHandler;
    private int mState = STATE_NONE;
    private UUID mUuid = SPP_UUID;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;

    public BluetoothService(Handler handler) {
        mHandler = handler;
    }

    public synchronized int getState() {
        return mState;
    }

    /**
     * Sends message 1 with the new state in arg1 and -1 in arg2; it runs under the lock, so
     * messages leave in the same order as the changes.
     */
    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(1, state, -1).sendToTarget();
    }

    /** Ready for a connect; isAndroid picks the service of an Android peer instead of the serial port. */
    public synchronized void start(boolean isAndroid) {
        mUuid = isAndroid ? ANDROID_DEVICE_UUID : SPP_UUID;
        cancelThreads();
        setState(STATE_LISTEN);
    }

    /**
     * Holds the lock while starting the thread, so connected(), which needs the same lock, cannot
     * run before STATE_CONNECTING is sent; the handler always sees 2 before 3.
     */
    public synchronized void connect(BluetoothDevice device) {
        cancelThreads();
        mConnectThread = new ConnectThread(device);
        mConnectThread.start();
        setState(STATE_CONNECTING);
    }

    public synchronized void stop() {
        cancelThreads();
        setState(STATE_NONE);
    }

    /** Writes when connected; dropped otherwise. */
    public void write(byte[] out) {
        // The thread is taken under the lock but written to outside it, so a slow socket write
        // does not block getState or connect.
        ConnectedThread r;
        synchronized (this) {
            if (mState != STATE_CONNECTED) return;
            r = mConnectedThread;
        }
        r.write(out);
    }

    private void cancelThreads() {
        if (mConnectThread != null) {
            mConnectThread.cancel();
            mConnectThread = null;
        }
        if (mConnectedThread != null) {
            mConnectedThread.cancel();
            mConnectedThread = null;
        }
    }

    private synchronized void connected(BluetoothSocket socket, BluetoothDevice device) {
        mConnectThread = null;
        if (mConnectedThread != null) mConnectedThread.cancel();
        mConnectedThread = new ConnectedThread(socket);
        mConnectedThread.start();
        // Message 4 with the device's name and address is sent before the state becomes 3.
        Message msg = mHandler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        bundle.putString("device_address", device.getAddress());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

    /**
     * Called only by the worker that has already ended, so nothing is cancelled here.
     */
    private synchronized void lost() {
        mConnectedThread = null;
        mConnectThread = null;
        setState(STATE_NONE);
    }

    private class ConnectThread extends Thread {
        private final BluetoothDevice mDevice;
        private BluetoothSocket mSocket;

        ConnectThread(BluetoothDevice device) {
            mDevice = device;
        }

        @Override
        public void run() {
            BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
            try {
                if (adapter != null) adapter.cancelDiscovery();
                mSocket = mDevice.createRfcommSocketToServiceRecord(mUuid);
                // Blocks until the link is up or fails; any failure, including a missing
                // permission, closes the socket.
                mSocket.connect();
            } catch (IOException | SecurityException e) {
                cancel();
                synchronized (BluetoothService.this) {
                    // Only the current connect attempt resets the state; a stale one stays silent.
                    if (mConnectThread == this) lost();
                }
                return;
            }
            synchronized (BluetoothService.this) {
                // Stop or a new connect replaced this attempt while it was blocked, so the fresh
                // socket is closed instead of handed on.
                if (mConnectThread != this) {
                    cancel();
                    return;
                }
            }
            connected(mSocket, mDevice);
        }

        void cancel() {
            try {
                if (mSocket != null) mSocket.close();
            } catch (IOException ignored) {
            }
        }
    }

    private class ConnectedThread extends Thread {
        private final BluetoothSocket mSocket;
        private volatile boolean mCancelled;

        ConnectedThread(BluetoothSocket socket) {
            mSocket = socket;
        }

        @Override
        public void run() {
            // Bytes of the current line; a line longer than 1024 bytes keeps only its first 1024.
            byte[] line = new byte[1024];
            int n = 0;
            try {
                InputStream in = mSocket.getInputStream();
                while (!mCancelled) {
                    int b = in.read();
                    if (b < 0) break;
                    // A line feed ends a line and a carriage return is dropped, so "OK\r\n" sends
                    // message 2 with arg1 2 and the two bytes of OK; empty lines send nothing.
                    if (b == 0x0A) {
                        if (n > 0) mHandler.obtainMessage(2, n, -1, Arrays.copyOf(line, n)).sendToTarget();
                        n = 0;
                    } else if (b != 0x0D && n < line.length) {
                        line[n++] = (byte) b;
                    }
                }
            } catch (IOException ignored) {
            }
            synchronized (BluetoothService.this) {
                // A cancelled thread does not report loss, since the cancel came from a state
                // change that already set the state.
                if (!mCancelled && mConnectedThread == this) lost();
            }
        }

        void write(byte[] bytes) {
            try {
                OutputStream out = mSocket.getOutputStream();
                out.write(bytes);
                out.flush();
            } catch (IOException ignored) {
            }
        }

        /**
         * The flag is set before closing, so the read that then fails is seen as a cancel and not
         * as a lost link.
         */
        void cancel() {
            mCancelled = true;
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
        }
    }
}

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
 * (arg1: 0 idle, 1 listening, 2 connecting, 3 connected), 2 received bytes (obj), 4 the connected
 * device (data: device_name, device_address).
 */
public class BluetoothService {
    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    public static final int STATE_NONE = 0;
    public static final int STATE_LISTEN = 1;
    public static final int STATE_CONNECTING = 2;
    public static final int STATE_CONNECTED = 3;

    private final Handler mHandler;
    private int mState = STATE_NONE;
    private boolean mSecure = true;
    private ConnectThread mConnectThread;
    private ConnectedThread mConnectedThread;

    public BluetoothService(Handler handler) {
        mHandler = handler;
    }

    public synchronized int getState() {
        return mState;
    }

    private synchronized void setState(int state) {
        mState = state;
        mHandler.obtainMessage(1, state, -1).sendToTarget();
    }

    /** Ready for a connect; isAndroid picks the secure (paired) socket, otherwise an insecure one. */
    public synchronized void start(boolean isAndroid) {
        mSecure = isAndroid;
        cancelThreads();
        setState(STATE_LISTEN);
    }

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
        Message msg = mHandler.obtainMessage(4);
        Bundle bundle = new Bundle();
        bundle.putString("device_name", device.getName());
        bundle.putString("device_address", device.getAddress());
        msg.setData(bundle);
        mHandler.sendMessage(msg);
        setState(STATE_CONNECTED);
    }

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
                mSocket = mSecure ? mDevice.createRfcommSocketToServiceRecord(SPP_UUID)
                        : mDevice.createInsecureRfcommSocketToServiceRecord(SPP_UUID);
                mSocket.connect();
            } catch (IOException | SecurityException e) {
                cancel();
                synchronized (BluetoothService.this) {
                    if (mConnectThread == this) lost();
                }
                return;
            }
            synchronized (BluetoothService.this) {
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
            byte[] buffer = new byte[1024];
            try {
                InputStream in = mSocket.getInputStream();
                while (!mCancelled) {
                    int n = in.read(buffer);
                    if (n < 0) break;
                    if (n > 0) mHandler.obtainMessage(2, n, -1, Arrays.copyOf(buffer, n)).sendToTarget();
                }
            } catch (IOException ignored) {
            }
            synchronized (BluetoothService.this) {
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

        void cancel() {
            mCancelled = true;
            try {
                mSocket.close();
            } catch (IOException ignored) {
            }
        }
    }
}

/*
 * Stand-in for part of the Lorvevel headset SDK (a vendor SDK no registry serves): only the
 * members the project's SDK files call. The physical link to a headset (the project's
 * GattController and SppController): open, write, close and the reconnect check, with the SDK
 * logger.
 */
package com.lorvevel.liblinker.physical;

import com.lorvevel.liblinker.model.LinkParam;
import com.lorvevel.liblogger.LorvevelLogger;

public abstract class AbstractPhysical {
    protected LorvevelLogger gLogger = LorvevelLogger.getInstance();

    public abstract int init();

    public abstract int open(LinkParam param);

    public abstract boolean isOpened();

    public abstract int write(byte[] data);

    public abstract int close();

    public abstract void destroy();

    public abstract void setReconnectParam(int periodMS, int maxLoopCount, int reconnectDelayMS);

    public abstract void startCheckConnectable();

    public abstract void stopCheckConnectable();
}

/*
 * Start and stop contract for capture, implemented by AudioRecordProxy.
 */
package com.melvivan.engine.recorder;

public interface IRecorderProxy {
    boolean startRecord();

    void stopRecord();
}

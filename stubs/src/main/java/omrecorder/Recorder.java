/*
 * Stand-in for OmRecorder (com.kailashdabhi:om-recorder, not served): a recording that can be
 * started, stopped and released.
 */
package omrecorder;

import java.io.IOException;

public interface Recorder {
    void startRecording();

    void stopRecording() throws IOException;

    void release();

    interface OnSilenceListener {
        void onSilence(long silenceTime);
    }
}

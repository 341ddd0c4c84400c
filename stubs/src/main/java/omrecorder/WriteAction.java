/*
 * Stand-in for OmRecorder (com.kailashdabhi:om-recorder, not served): what is done with each
 * PCM buffer read.
 */
package omrecorder;

import java.io.IOException;
import java.io.OutputStream;

public interface WriteAction {
    void execute(byte[] data, OutputStream outputStream) throws IOException;
}

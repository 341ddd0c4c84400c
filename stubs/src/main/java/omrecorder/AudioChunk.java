/*
 * Stand-in for OmRecorder (com.kailashdabhi:om-recorder, not served): a chunk of PCM read from
 * the microphone.
 */
package omrecorder;

public interface AudioChunk {
    byte[] toBytes();

    int readCount();
}

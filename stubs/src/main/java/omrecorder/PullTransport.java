/*
 * Stand-in for OmRecorder (com.kailashdabhi:om-recorder, not served): pulls PCM from the
 * AudioRecord, tells the listener of each chunk and hands the bytes to the WriteAction.
 */
package omrecorder;

import android.media.AudioRecord;

import java.io.IOException;
import java.io.OutputStream;

public interface PullTransport {
    void start(OutputStream outputStream) throws IOException;

    void stop();

    AudioSource source();

    interface OnAudioChunkPulledListener {
        void onAudioChunkPulled(AudioChunk audioChunk);
    }

    class Default implements PullTransport {
        private final AudioSource audioSource;
        private final OnAudioChunkPulledListener listener;
        private final WriteAction writeAction;
        private volatile boolean pull;
        private boolean stopped;

        public Default(AudioSource audioSource, OnAudioChunkPulledListener listener, WriteAction writeAction) {
            this.audioSource = audioSource;
            this.listener = listener;
            this.writeAction = writeAction;
        }

        @Override
        public void start(OutputStream outputStream) throws IOException {
            AudioRecord record = audioSource.audioRecord();
            record.startRecording();
            pull = true;
            byte[] buffer = new byte[Math.max(audioSource.minimumBufferSize(), 320)];
            while (pull) {
                final int count = record.read(buffer, 0, buffer.length);
                if (count <= 0) continue;
                final byte[] data = java.util.Arrays.copyOf(buffer, count);
                if (listener != null) {
                    listener.onAudioChunkPulled(new AudioChunk() {
                        @Override
                        public byte[] toBytes() {
                            return data;
                        }

                        @Override
                        public int readCount() {
                            return count;
                        }
                    });
                }
                writeAction.execute(data, outputStream);
            }
        }

        @Override
        public synchronized void stop() {
            if (stopped) return;
            stopped = true;
            pull = false;
            AudioRecord record = audioSource.audioRecord();
            if (record.getRecordingState() == AudioRecord.RECORDSTATE_RECORDING) record.stop();
            record.release();
        }

        @Override
        public AudioSource source() {
            return audioSource;
        }
    }
}

/*
 * Stand-in for OmRecorder (com.kailashdabhi:om-recorder, not served): the AudioRecord settings
 * a recording uses.
 */
package omrecorder;

import android.media.AudioRecord;

public interface AudioSource {
    AudioRecord audioRecord();

    int minimumBufferSize();

    class Smart implements AudioSource {
        private final int audioSource;
        private final int audioEncoding;
        private final int channelMask;
        private final int frequency;
        private AudioRecord audioRecord;

        public Smart(int audioSource, int audioEncoding, int channelMask, int frequency) {
            this.audioSource = audioSource;
            this.audioEncoding = audioEncoding;
            this.channelMask = channelMask;
            this.frequency = frequency;
        }

        @Override
        public AudioRecord audioRecord() {
            if (audioRecord == null) {
                audioRecord = new AudioRecord(audioSource, frequency, channelMask, audioEncoding,
                        minimumBufferSize());
            }
            return audioRecord;
        }

        @Override
        public int minimumBufferSize() {
            return AudioRecord.getMinBufferSize(frequency, channelMask, audioEncoding);
        }
    }
}

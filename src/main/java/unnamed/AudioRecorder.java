/*
 * Captures audio, optionally noise-filters it, encodes it and sends the encoded bytes as Base64
 * batches. start() builds the recorder, passing this object twice as its listener, plus the noise
 * filter and the encoder. The recorder then hands raw bytes to onAudioData, which reads them as
 * little-endian shorts, filters them when enabled, encodes them and appends the result to
 * pcmBuffer under the shared LOCK. flushBuffer sends one batch about every 300 ms, and
 * setAudioSource rebuilds the recorder when the source changes.
 */
package unnamed;

import android.media.MediaRecorder;
import android.util.Base64;

import com.melvivan.engine.recorder.AudioSampleRate;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

public class AudioRecorder implements AudioSourceProvider.Callback, AudioDataListener {

    /**
     * Static, so every instance shares one lock around pcmBuffer and lastFlushTime.
     */
    public static final Object LOCK = new Object();

    public AppLogger logger = new AppLogger("AudioRecordProxy");

    public Releasable recorder;

    public AudioEncoder encoder;

    public boolean recording;

    public ShortArrayFilter noiseSuppressor;
    public boolean processingEnabled = true;

    public AudioDataSender uploader;

    /**
     * Encoded bytes gathered since the last flush; null or empty means nothing is waiting.
     */
    public byte[] pcmBuffer;

    public long lastFlushTime;

    /**
     * Stays -1 until setAudioSource runs; start() treats every value other than 2 as the
     * microphone.
     */
    public int audioSource = -1;

    @Override
    public void onStateChanged(RecorderState type) {

    }

    @Override
    public void onAudioData(byte[] bytes, OutputStream outputStream) {
        // Chunks that arrive while recording is false are dropped without being encoded.
        if (recording) {
            if (bytes != null && bytes.length > 0) {
                byte[] pcmBytes = new byte[bytes.length];
                // Two bytes per sample: a 320-byte chunk gives 160 shorts, and a trailing odd byte
                // is ignored.
                short[] buffer = new short[bytes.length >> 1];
                ByteBuffer.wrap(bytes).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(buffer);
                short[] filteredNoise = null;
                if (noiseSuppressor != null && processingEnabled) {
                    filteredNoise = noiseSuppressor.filter(buffer);
                }
                int len = -1;
                if (filteredNoise != null) {
                    // The output array is sized to the raw chunk and len is the encoded byte
                    // count; a non-positive len is logged and the chunk is lost.
                    len = encoder.encode(filteredNoise, 0, pcmBytes, filteredNoise.length);
                } else {
                    len = encoder.encode(buffer, 0, pcmBytes, buffer.length);
                }

                synchronized (LOCK) {
                    if (len > 0) {
                        // lastFlushTime starts at 0, so the first flush comes with the second
                        // encoded chunk. After that, a flush happens once more than 300 ms have
                        // passed and data is waiting. A flush starts the buffer anew with the
                        // current chunk.
                        if (System.currentTimeMillis() - lastFlushTime > 300 && pcmBuffer != null && pcmBuffer.length > 0) {
                            flushBuffer();
                            pcmBuffer = Arrays.copyOf(pcmBytes, len);
                            lastFlushTime = System.currentTimeMillis();
                        } else {
                            if (pcmBuffer == null) pcmBuffer = new byte[0];
                            pcmBuffer = Arrays.copyOf(pcmBuffer, pcmBuffer.length + len);
                            System.arraycopy(pcmBytes, 0, pcmBuffer, pcmBuffer.length - len, len);
                        }
                    } else {
                        logger.error("压缩失败 ==" + len);
                    }
                }
            }
        }
    }

    public final void createEncoder() {
        if (encoder == null) {
            encoder = new DefaultAudioEncoder();
        }
    }

    public void start() {
        int sampleRate = AudioSampleRate.HZ_8000.getSampleRate();
        if (recorder == null) {
            AudioConfig.Settings config = null;
            if (audioSource != 2) {
                // 默认使用麦克风录音
                config = new AudioConfig.Settings(MediaRecorder.AudioSource.MIC, 2, 16, sampleRate);
            } else {
                // 使用语音通话音源
                config = new AudioConfig.Settings(MediaRecorder.AudioSource.VOICE_COMMUNICATION, 2, 16, sampleRate);
            }
            // Built only once; setAudioSource nulls it so that the next start() picks up the new
            // source.
            recorder = AudioSourceFactory.create(new AudioSourceProvider.Params(config, this, this), null);
        }
        if (noiseSuppressor == null) {
            noiseSuppressor = new WebRtcNoiseFilter(sampleRate);
            noiseSuppressor.init();
        }
        createEncoder();
    }

    public boolean isRecording() {
        return recording;
    }

    public final void flushBuffer() {
        if (pcmBuffer != null && pcmBuffer.length > 0) {
            // NO_WRAP keeps the text on one line; onAudioData calls this inside its LOCK block.
            String base64 = Base64.encodeToString(pcmBuffer, 0, pcmBuffer.length, Base64.NO_WRAP);
            pcmBuffer = null;
            if (uploader == null) uploader = new DefaultAudioDataSender();
            uploader.send(base64);
        }
    }

    public synchronized void setAudioSource(int audioSource) {
        // The same value is a no-op; otherwise the old recorder is released first, since start()
        // only builds one when the field is null.
        if (this.audioSource != audioSource) {
            if (recorder != null) {
                recorder.release();
                recorder = null;
            }
            this.audioSource = audioSource;
            start();
        }
    }
}

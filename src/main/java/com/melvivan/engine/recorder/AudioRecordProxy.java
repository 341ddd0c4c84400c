/*
 * Captures 8 kHz 16-bit mono PCM through an OmRecorder pull transport, can run it through the
 * NS/AGC processor, encodes it with the Speex strategy and sends the result as Base64 text through
 * an IMsgTransport. Before capture begins, a start marker message is sent. At stop, either the
 * leftover encoded audio goes out through sendEndMsg or the end marker is sent. Encoded chunks
 * build up in cacheBuffer under the static LOCK and are flushed as one message once more than
 * SEND_PERIOD milliseconds have passed since the previous flush. startRecord, stopRecord,
 * setRecordMode and release are synchronized on the instance.
 */
package com.melvivan.engine.recorder;

import android.media.AudioFormat;
import android.media.MediaRecorder;
import android.text.TextUtils;
import android.util.Base64;

import com.melvivan.engine.recorder.process.IVoiceDataProcess;
import com.melvivan.engine.recorder.process.WebRtcImpl;
import com.melvivan.engine.recorder.speex.SpeexEncodeStrategy;
import com.melvivan.utils.LogUtils;

import java.io.OutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.Arrays;

import omrecorder.AudioChunk;
import omrecorder.AudioSource;
import omrecorder.OmRecorder;
import omrecorder.PullTransport;
import omrecorder.Recorder;
import omrecorder.WriteAction;

public class AudioRecordProxy implements IRecorderProxy, PullTransport.OnAudioChunkPulledListener,
                                         Recorder.OnSilenceListener, WriteAction {

    private static final String TAG = "AudioRecordProxy";

    public static final int AUDIO_SOURCE_MODE_MIC = 1;
    public static final int AUDIO_SOURCE_MODE_VoIP = 2;
    /**
     * These markers go out as plain text messages around a recording, while audio goes out
     * Base64-encoded.
     */
    public static final String START_FLAG = "KMesssageBeginIdentifer";
    public static final String END_FLAG = "KMessageEndIdentifer";
    /**
     * Static, so every instance shares this lock; it guards cacheBuffer and lastSendTime between
     * execute and getMsg.
     */
    private static final Object LOCK = new Object();

    /**
     * Minimum gap in milliseconds between two audio sends; chunks that arrive within it are
     * appended to the cache instead.
     */
    private static final long SEND_PERIOD = 300L;

    private Recorder recorder;
    private IVoiceDataProcess mDataProcess;
    private IEncodeStrategy mEncodeStrategy;
    private IMsgTransport msgTransport;
    /**
     * Encoded audio not yet sent; null or empty means nothing is pending.
     */
    private byte[] cacheBuffer;
    private long lastSendTime;
    private boolean isNsAgcProcess = true;

    /**
     * -1 means unset; initAudioRecorder treats any value other than AUDIO_SOURCE_MODE_VoIP,
     * including -1, as microphone mode.
     */
    private int mode = -1;

    private LogUtils log = new LogUtils(TAG);
    /**
     * True from a successful startRecord until stopRecord; execute drops incoming PCM while it is
     * false.
     */
    boolean isStartRecorder;


    AudioRecordProxy() {
    }

    private void init() {
        if (this.mEncodeStrategy == null) {
            this.mEncodeStrategy = new SpeexEncodeStrategy();
        }
    }

    /**
     * Builds only what is missing, so repeated calls keep an existing recorder, processor and
     * encoder. The capture source and the processor are both given the rate from
     * AudioSampleRate.HZ_8000.
     */
    void initAudioRecorder() {
        final int source;
        final int config = AudioSampleRate.HZ_8000.getSampleRate();
        if (recorder == null) {
            AudioSource audioSource;
            if (mode == AUDIO_SOURCE_MODE_VoIP) {
                //使用voip模式录制声音
                source = MediaRecorder.AudioSource.VOICE_COMMUNICATION;
                audioSource = new AudioSource.Smart(source, AudioFormat.ENCODING_PCM_16BIT,
                        AudioFormat.CHANNEL_IN_MONO,
                        config
                );
            } else {
                //使用mic模式录制声音
                source = MediaRecorder.AudioSource.MIC;
                audioSource =
                        new AudioSource.Smart(source, AudioFormat.ENCODING_PCM_16BIT, AudioFormat.CHANNEL_IN_MONO,
                                config);
            }
            // The proxy is passed both as the chunk listener and as the write action, so pulled
            // PCM buffers arrive in execute.
            recorder = OmRecorder.pcm(new PullTransport.Default(audioSource, this, this), null);
        }
        if (mDataProcess == null) {
            mDataProcess = new WebRtcImpl(config);
            mDataProcess.init();
        }
        init();
    }

    /**
     * The audio source is fixed when the recorder is built, so a mode change releases the old
     * recorder, builds a new one and restarts capture only if it was running. Setting the current
     * mode again does nothing. isStartRecorder stays true throughout, so no start or end marker is
     * sent for the switch.
     */
    synchronized void setRecordMode(int mode) {
        if (this.mode == mode) return;
        final boolean wasRecording = isStartRecorder && recorder != null;
        if (recorder != null) {
            recorder.release();
            recorder = null;
        }
        this.mode = mode;
        initAudioRecorder();
        if (wasRecording && recorder != null) {
            recorder.startRecording();
        }
    }

    void setNsAgcProcess(boolean isProcess) {
        this.isNsAgcProcess = isProcess;
    }

    int getRecordMode() {
        return this.mode;
    }

    @Override
    public synchronized boolean startRecord() {
        if (recorder == null) {
            initAudioRecorder();
        }
        if (!isStartRecorder && recorder != null) {
            isStartRecorder = true;
            sendAudioStartOrEndFlag(START_FLAG);
            recorder.startRecording();
        }
        return isStartRecorder;
    }

    boolean isStartRecorder() {
        return this.isStartRecorder;
    }

    private void sendAudioStartOrEndFlag(String flag) {
        if (msgTransport == null) {
            msgTransport = new NimMsgTransport();
        }
        msgTransport.sendMsg(flag);
    }

    @Override
    public synchronized void stopRecord() {
        if (isStartRecorder) {
            isStartRecorder = false;
            if (recorder != null) {
                try {
                    recorder.stopRecording();
                    recorder.release();
                } catch (Exception e) {
                }
                recorder = null;
                String msg = getMsg();
                if (!TextUtils.isEmpty(msg)) {
                    sendEndMsg(msg);
                } else {
                    sendAudioStartOrEndFlag(END_FLAG);
                }
            }
        }
    }

    @Override
    public void onAudioChunkPulled(AudioChunk audioChunk) {
        //数据回调
    }

    @Override
    public void onSilence(long silenceTime) {
        //静音回调
    }

    @Override
    public void execute(byte[] pcmBuffer, OutputStream outputStream) {
        if (!isStartRecorder || pcmBuffer == null || pcmBuffer.length <= 0) return;
        final byte[] outEncBuffer = new byte[pcmBuffer.length];
        final short[] result;
        final int resultSize;
        final int encodeSize;
        final short[] orgBuffer;
        final int count = pcmBuffer.length >> 1;
        orgBuffer = new short[count];
        ByteBuffer.wrap(pcmBuffer).order(ByteOrder.LITTLE_ENDIAN).asShortBuffer().get(orgBuffer);
        if (mDataProcess != null && isNsAgcProcess) {//进行ns agc处理
            result = mDataProcess.process(orgBuffer);
        } else {
            result = null;
        }
        if (result != null) {
            //编码处理后的数据
            encodeSize = mEncodeStrategy.encode(result, 0, outEncBuffer, result.length);
        } else {
            encodeSize = mEncodeStrategy.encode(orgBuffer, 0, outEncBuffer, count);
        }
        // Example with SEND_PERIOD 300: after a send at t, chunks at t+100 and t+250 are appended;
        // the first chunk after t+300 sends those three together and then becomes the new cache.
        synchronized (LOCK) {
            if (encodeSize > 0) {
                // lastSendTime starts at 0, so the second chunk with data in the cache already
                // sends it. A send replaces the cache with the current chunk.
                if ((System.currentTimeMillis() - lastSendTime) > SEND_PERIOD && cacheBuffer != null &&
                        cacheBuffer.length > 0) {
                    sendAudioMsg();
                    cacheBuffer = Arrays.copyOf(outEncBuffer, encodeSize);
                    lastSendTime = System.currentTimeMillis();

                } else {
                    if (cacheBuffer == null) {
                        cacheBuffer = new byte[0];
                    }
                    // Grows the cache by encodeSize and copies the new bytes to its tail, so
                    // chunks stay in arrival order.
                    cacheBuffer = Arrays.copyOf(cacheBuffer, cacheBuffer.length + encodeSize);
                    System.arraycopy(outEncBuffer, 0, cacheBuffer, cacheBuffer.length - encodeSize,
                            encodeSize);
                }
            } else {
                log.e("压缩失败 ==" + encodeSize);
            }
        }
    }

    /**
     * Drains the whole cache as one Base64 string without line breaks and empties it; returns null
     * when nothing is pending.
     */
    private String getMsg() {
        synchronized (LOCK) {
            String msg = null;
            if (cacheBuffer != null && cacheBuffer.length > 0) {
                log.e("getMsg ====" + cacheBuffer.length);
                msg = Base64.encodeToString(cacheBuffer, 0, cacheBuffer.length, Base64.NO_WRAP);
                cacheBuffer = null;
            }
            return msg;
        }
    }

    private void sendEndMsg(String msg) {
        if (msgTransport == null) {
            msgTransport = new NimMsgTransport();
        }
        msgTransport.sendEndMsg(msg);
    }


    /**
     * Called only from execute while LOCK is held. The cache is cleared before sending, and the
     * caller then refills it with the current chunk.
     */
    private void sendAudioMsg() {
        if (cacheBuffer != null && cacheBuffer.length > 0) {
            String encodedAudio = Base64.encodeToString(cacheBuffer, 0, cacheBuffer.length, Base64.NO_WRAP);
            cacheBuffer = null;
            if (msgTransport == null) {
                msgTransport = new NimMsgTransport();
            }
            msgTransport.sendMsg(encodedAudio);
        }
    }

    /**
     * Replaces the lazily created default transport. release resets this to null, so a custom
     * transport must be set again after each release.
     */
    void setMsgTransport(IMsgTransport msgTransport) {
        this.msgTransport = msgTransport;
    }

    /**
     * stopRecord runs first, so pending audio is flushed while the transport still exists. The
     * processor and encoder are then freed and nulled, so the next initAudioRecorder builds new
     * ones.
     */
    public synchronized void release() {
        stopRecord();

        if (recorder != null) {
            recorder.release();
        }
        if (mDataProcess != null) {
            mDataProcess.free();
            mDataProcess = null;
        }
        if (mEncodeStrategy != null) {
            mEncodeStrategy.close();
            mEncodeStrategy = null;
        }
        mode = -1;
        this.msgTransport = null;
        this.recorder = null;
    }
}

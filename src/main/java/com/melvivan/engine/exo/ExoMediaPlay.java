/*
 * Wraps a single ExoPlayer instance behind a MediaPlayer-style API for single files, streams, and
 * lists of clipped video or audio segments that play back to back. The expected order of calls is:
 * a setDataSource or setAudioDataSource variant builds and stores a MediaSource, prepareAsync
 * hands it to the player, and the inner PlayerListener marks the instance prepared on the first
 * READY state; only after that do start, pause, seekTo and the player-backed getDuration take
 * effect. Player events are turned into callbacks on Listener and the three small listener
 * interfaces. A main-thread Handler reschedules updateProgress to report position and buffered
 * position while playback runs. Positions given to seekTo and returned by getCurrentPosition are
 * in milliseconds, measured across all windows of a concatenated source rather than within a
 * single clip.
 */
package com.melvivan.engine.exo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Surface;
import android.view.SurfaceHolder;

import androidx.annotation.Nullable;

import com.facebook.common.util.UriUtil;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.ClippingMediaSource;
import com.google.android.exoplayer2.source.ConcatenatingMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.ProgressiveMediaSource;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.source.smoothstreaming.SsMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.video.VideoListener;
import com.melvivan.model.AudioData;
import com.melvivan.model.VideoData;
import unnamed.NumberUtils;
import com.melvivan.utils.LogUtils;

import java.util.List;

public class ExoMediaPlay {
    /**
     * The first four values match Player.STATE_IDLE through STATE_ENDED, so playbackState can hold
     * either a player state or STATE_SET_SOURCE.
     */
    int STATE_IDLE = 1;
    int STATE_BUFFERING = 2;
    int STATE_READY = 3;
    int STATE_ENDED = 4;
    /**
     * 自定义：设置资源
     */
    int STATE_SET_SOURCE = 9161;
    /**
     * Last state passed to setPlaybackState: either a player state forwarded by PlayerListener or
     * STATE_SET_SOURCE.
     */
    private int playbackState = STATE_IDLE;
    private final LogUtils log = new LogUtils(ExoMediaPlay.class.getSimpleName());

    private final DefaultDataSourceFactory mediaDataSourceFactory;
    private MediaSource mediaSource;
    private final SimpleExoPlayer mExoPlayer;
    private Context mContext;
    private final Timeline.Window window;
    private final String userAgent;
    private PlayerListener mPlayerListener;
    /**
     * Set to true only in PlayerListener.onPlaybackStateChanged on the first READY after
     * prepareAsync, and cleared by every source change, stop, reset and release; start, pause and
     * seekTo do nothing while it is false.
     */
    private boolean mHasPrepared;
    private final static int MAX_UPDATE_INTERVAL_MS = 1000;
    /**
     * Bound to the main looper, so progress ticks run on the main thread no matter which thread
     * built this object.
     */
    private final Handler mHandler;
    private Runnable updateProgressAction;
    //播放是否循环
    private boolean looping;
    /**
     * Fallback duration in ms, used by getDuration before preparation or when the timeline has no
     * duration yet; filled from file metadata or from the sum of clip lengths.
     */
    private int mDuration;

    protected Listener listener;
    private OnPreparedListener mOnPreparedListener;
    private OnPlayerPlayStateListener mOnPlayStateListener;
    private OnLoopingListener mOnLoopListener;

    public ExoMediaPlay(Context context) {
        // Keeps only the application context so that a short-lived Activity passed in is not
        // retained.
        this.mContext = context.getApplicationContext();
        mHandler = new Handler(Looper.getMainLooper());
        updateProgressAction = () -> updateProgress();

        DefaultBandwidthMeter.Builder builder = new DefaultBandwidthMeter.Builder(mContext);
        DefaultBandwidthMeter meter = builder.build();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        //自适配的track 选择器
        DefaultTrackSelector trackSelector =
                new DefaultTrackSelector(mContext, trackSelectionFactory);
        //播放器实例化
        DefaultRenderersFactory factory = new DefaultRenderersFactory(mContext);
        // PREFER lets extension renderers, where any are present, be chosen ahead of the platform
        // decoders.
        factory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);
        DefaultLoadControl.Builder loadBuilder = new DefaultLoadControl.Builder();
        // Arguments are, in order, min buffer, max buffer, buffer needed to start playback, and
        // buffer needed to resume after a rebuffer, all in ms.
        loadBuilder.setBufferDurationsMs(25000,
                50000,
                1500,
                2000);
        mExoPlayer = new SimpleExoPlayer.Builder(mContext, factory)
        .setTrackSelector(trackSelector)
        .setLoadControl(loadBuilder.build())
        .build();
        // One PlayerListener object receives both player events and video events, and it also
        // carries the preparing, seeking, buffering and completion flags.
        mExoPlayer.addListener((mPlayerListener = new PlayerListener()));
        mExoPlayer.addVideoListener(mPlayerListener);
        // Playback never starts by itself after prepare; callers must call start once onPrepared
        // fires.
        mExoPlayer.setPlayWhenReady(false);
        userAgent = Util.getUserAgent(mContext, mContext.getPackageName());

        // If ExoPlayerManager supplies a provider, its upstream factory, built from the user agent
        // and bandwidth meter, becomes the base of every media source; otherwise a default
        // HTTP-backed factory is used.
        ExoPlayerManager.DataSourceFactoryProvider dataSourceFactoryProvider = ExoPlayerManager.getInstance().getDataSourceFactoryProvider();
        if (dataSourceFactoryProvider != null) {
            mediaDataSourceFactory = new DefaultDataSourceFactory(mContext, dataSourceFactoryProvider.provide(userAgent, meter));
        } else {
            mediaDataSourceFactory = new DefaultDataSourceFactory(mContext, userAgent, meter);
        }
        // Reused only by updateProgress; getCurrentPosition, getDuration and seekTo each create
        // their own Window.
        window = new Timeline.Window();
    }

    //设置播放音频流
    public void setAudioAttributes(boolean musicMode) {
        // Music mode tags output as media and music; otherwise it is tagged as voice communication
        // and speech. Passing false tells ExoPlayer not to manage audio focus.
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        if (musicMode) {
            builder.setUsage(C.USAGE_MEDIA);
            builder.setContentType(C.CONTENT_TYPE_MUSIC);
        } else {
            builder.setUsage(C.USAGE_VOICE_COMMUNICATION);
            builder.setContentType(C.CONTENT_TYPE_SPEECH);
        }
        if (mExoPlayer != null) {
            mExoPlayer.setAudioAttributes(builder.build(), false);
        }
    }

    public SimpleExoPlayer getExoPlayer() {
        return mExoPlayer;
    }

    public void setDataSource(final String path) {
        setDataSource(Uri.parse(path));
    }

    /**
     * 设置视频链接
     *
     * @param uri
     */
    public void setDataSource(Uri uri) {
        // Clearing both flags lets prepareAsync run again for the new source even if a previous
        // preparation had not finished.
        mHasPrepared = false;
        if (mPlayerListener != null)
            mPlayerListener.isPreparing = false;
        mediaSource = buildMediaSource(uri, "");
        mDuration = 0;
        setPlaybackState(STATE_SET_SOURCE);
        // Only local files are probed, so getDuration can report a length before the player is
        // prepared; for remote URIs mDuration stays 0 until the timeline is known.
        if (UriUtil.isLocalFileUri(uri)) {
            MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
            String durationText = null;
            // Retriever errors are swallowed, leaving durationText null so that parseInt falls
            // back to 0, and the retriever is released whatever happens.
            try {
                metaRetriever.setDataSource(uri.getPath());
                durationText = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (RuntimeException ignored) {
            } finally {
                try { metaRetriever.release(); } catch (java.io.IOException ignored) { }
            }
            mDuration = NumberUtils.parseInt(durationText, 0);
        }
        log.d("mDuration===" + mDuration + ": uri==" + uri + ";;" + mediaSource.getClass().getSimpleName());
    }

    /**
     * exo支持多视频剪辑，传入要播放的视频列表，及剪辑开始和结束时间，即可实现
     *
     * @param playDataList 播放列表
     */
    public void setDataSource(List<VideoData> playDataList) {
        // Builds one ClippingMediaSource per entry and joins them. Start and end are ms; for
        // example, entries [0,4000] and [1000,3000] produce offsets 0 and 4000 and an mDuration of
        // 6000.
        mHasPrepared = false;
        if (mPlayerListener != null)
            mPlayerListener.isPreparing = false;
        int size = playDataList.size();
        mDuration=0;
        int endDuration=0;
        MediaSource[] mediaSourceArray = new MediaSource[size];
        for (int index = 0; index < playDataList.size(); index++) {
            VideoData videoData = playDataList.get(index);
            int duration=0;
            Uri videoUri = Uri.parse(videoData.videoPath);
            // For local files the rotation, size and offset read here are written back into the
            // caller's VideoData objects, so the list is changed in place.
            if(UriUtil.isLocalFileUri(videoUri)) {
                MediaMetadataRetriever metaRetriever = new MediaMetadataRetriever();
                metaRetriever.setDataSource(videoUri.getPath());
                String rotationText = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                String widthText = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String heightText = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                String durationText = metaRetriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                try { metaRetriever.release(); } catch (java.io.IOException ignored) { }

                int rotation = NumberUtils.parseInt(rotationText, 0);
                int width = NumberUtils.parseInt(widthText, 0);
                int height = NumberUtils.parseInt(heightText, 0);
                duration = NumberUtils.parseInt(durationText, 0);
                videoData.rotation = rotation;
                videoData.width = width;
                videoData.height = height;
                videoData.offset=endDuration;
            }
            // endDuration is the running total of clip lengths (end minus start), so each clip's
            // offset is its start time in the combined timeline.
            endDuration=endDuration+ videoData.end -videoData.start;
            mDuration =mDuration + videoData.end - videoData.start;
            MediaSource videMediaSource = buildMediaSource(Uri.parse(videoData.videoPath), "");
            // A negative start is raised to 0 and end is capped at the duration read from the
            // file; the ms values are multiplied by 1000 because ClippingMediaSource takes
            // microseconds.
            int start = videoData.start < 0 ? 0 : videoData.start;
            int end = videoData.end > duration ? duration : videoData.end;
            ClippingMediaSource clippingMediaSource =
                    new ClippingMediaSource(videMediaSource, start * 1000L, end * 1000L);
            mediaSourceArray[index] = clippingMediaSource;
        }
        mediaSource = new ConcatenatingMediaSource(mediaSourceArray);
        setPlaybackState(STATE_SET_SOURCE);
    }

    /**
     * 音频数据源
     *
     * @param uri 本地音频文件
     */
    public void setAudioDataSource(Uri uri) {
        // Stops current playback first, which also clears any previous source and notifies
        // STATE_PAUSE.
        if (isPlaying()) {
            stop();
        }
        mHasPrepared = false;
        if (mPlayerListener != null) {
            mPlayerListener.isPreparing = false;
        }
        mDuration = 0;
        // Always built as a progressive source, whatever the URI's extension, unlike the video
        // path, which goes through buildMediaSource.
        mediaSource = new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
        setPlaybackState(STATE_SET_SOURCE);
    }

    /**
     * 支持多音频剪辑
     *
     * @param playDataList 音频片段数据
     */
    public void setAudioDataSource(List<AudioData> playDataList) {
        // Same layout as the video list, but the cap on each clip end comes from
        // audioData.realDuration instead of file metadata, and offset is written for every entry,
        // not only for local files.
        mHasPrepared = false;
        if (mPlayerListener != null) {
            mPlayerListener.isPreparing = false;
        }
        mDuration = 0;
        int size=playDataList.size();
        MediaSource[] mediaSourceArray = new MediaSource[size];
        int endDuration=0;
        int index=0;
        // The second bound repeats the first, since size was taken from the same list.
        for ( ; index < playDataList.size() && index< size; index++) {
            AudioData audioData = playDataList.get(index);
            int duration = audioData.realDuration;
            audioData.offset = endDuration;
            endDuration = endDuration + audioData.end - audioData.start;
            mDuration = mDuration + audioData.end - audioData.start;
            MediaSource audioMediaSource = buildMediaSource(Uri.parse(audioData.audioPath), "");
            int start = audioData.start < 0 ? 0 : audioData.start;
            int end = audioData.end > duration ? duration : audioData.end;
            ClippingMediaSource clippingMediaSource =
                    new ClippingMediaSource(audioMediaSource, start * 1000L, end * 1000L);
            mediaSourceArray[index] = clippingMediaSource;
        }
        mediaSource = new ConcatenatingMediaSource(mediaSourceArray);
        setPlaybackState(STATE_SET_SOURCE);
    }

    private MediaSource buildMediaSource(Uri uri, @Nullable String overrideExtension) {
        // The type comes from the URI's extension unless an override is given; for example a path
        // ending in .m3u8 becomes HLS and one ending in .mpd becomes DASH. Every call shown passes
        // an empty override.
        @C.ContentType int type = TextUtils.isEmpty(overrideExtension) ?
                Util.inferContentType(uri) : Util.inferContentType("." + overrideExtension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_SS:
                return new SsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(mediaDataSourceFactory).createMediaSource(MediaItem.fromUri(uri));
            // Any type not listed here throws, so setDataSource fails at once rather than at
            // prepare time.
            default: {
                throw new IllegalStateException("Unsupported type: " + type);
            }
        }
    }

    /**
     * Single entry point for state changes, so Listener.onStateChanged sees both custom source
     * changes and forwarded player states.
     */
    private void setPlaybackState(int playbackState) {
        this.playbackState = playbackState;
        notifyOnStateChanged();
    }

    private void notifyOnStateChanged() {
        if (listener != null) {
            listener.onStateChanged(playbackState);
        }
    }

    /**
     * 开始播放
     */
    public void start() {
        // Ignored until prepared. At STATE_ENDED a seek to 0 restarts the content instead of only
        // setting playWhenReady; STATE_PLAY is reported at once, even though the player may still
        // need to buffer.
        if (mHasPrepared && mExoPlayer != null) {
            if (mExoPlayer.getPlaybackState() == SimpleExoPlayer.STATE_ENDED) {
                seekTo(0);
            } else {
                mExoPlayer.setPlayWhenReady(true);
            }
            notifyOnPlayStateChange(OnPlayerPlayStateListener.STATE_PLAY);
        }
    }

    /**
     * 暂停播放
     */
    public void pause(){
        // Before preparation nothing is paused and no STATE_PAUSE callback is sent.
        if (!mHasPrepared) {
            return;
        }

        if (mExoPlayer != null) {
            mExoPlayer.setPlayWhenReady(false);
        }
        notifyOnPlayStateChange(OnPlayerPlayStateListener.STATE_PAUSE);
    }

    public void seekToForce(long position){
        seekTo(position);
    }

    public void stop() throws IllegalStateException {
        // Dropping the source means prepareAsync returns early until a new data source is set.
        mediaSource = null;
        mHasPrepared = false;
        if (mPlayerListener != null)
            mPlayerListener.isPreparing = false;
        if (mExoPlayer != null) {
            mExoPlayer.stop();
        }
        // Unlike reset, stop notifies STATE_PAUSE and keeps mDuration.
        notifyOnPlayStateChange(OnPlayerPlayStateListener.STATE_PAUSE);
    }

    public void reset() {
        mediaSource = null;
        mHasPrepared = false;
        if (mPlayerListener != null)
            mPlayerListener.isPreparing = false;
        mDuration = 0;
        if (mExoPlayer != null) {
            mExoPlayer.stop();
        }
    }

    /**
     * 设置多媒体音量 0-1
     *
     * @param volume
     */
    public void setVolume(float volume, float volume2) {
        // The player has one volume, so only the first argument is applied.
        mExoPlayer.setVolume(volume);
    }

    /**
     * 是否播放结束
     */
    public boolean isEnd() {
        // Both conditions must hold: the position is within 200 ms of the duration and the player
        // reports ENDED. With a duration of 10000, a position of 9850 passes the first test
        // because 9850 >= 9800.
        return getCurrentPosition() >= getDuration() - 200 && getPlaybackState() == SimpleExoPlayer.STATE_ENDED;
    }

    public void setDisplay(SurfaceHolder surfaceHolder) {
        if (mExoPlayer != null) {
            mExoPlayer.setVideoSurfaceHolder(surfaceHolder);
        }
    }

    public void setSurface(Surface surface) {
        if (mExoPlayer != null) {
            mExoPlayer.setVideoSurface(surface);
        }
    }


    /**
     * 设置播放速度
     *
     * @param playbackSpeed 播放速度
     */
    public boolean setPlaybackSpeed(float playbackSpeed) {
        if (mExoPlayer != null) {
            // Pitch stays at 1.0, so speed changes do not shift the pitch.
            mExoPlayer.setPlaybackParameters(new PlaybackParameters(playbackSpeed, 1.0f));
        }
        // Returns true whether or not a player exists.
        return true;
    }

    /**
     * 获取当前播放音量
     *
     * @return
     */
    public float getVolume() {
        return mExoPlayer != null ? mExoPlayer.getVolume() : 0;
    }

    /**
     * 获取当前播放视频速率
     *
     * @return
     */
    public float getPlaybackSpeed() {
        return mExoPlayer != null ? mExoPlayer.getPlaybackParameters().speed :1f;
    }

    /**
     * 获取当前播放的位置
     *
     * @return
     */
    public long getCurrentPosition() {
        // Adds the durations of all windows before the current one to the position inside the
        // current window. With windows of 5000 and 3000 ms, window index 1 and an in-window
        // position of 1200, the result is 6200.
        if (mExoPlayer == null) {
            return 0;
        }
        Timeline currentTimeline = mExoPlayer.getCurrentTimeline();
        int currentWindowIndex = mExoPlayer.getCurrentWindowIndex();
        long position = mExoPlayer.getCurrentPosition();
        long time = 0;
        Timeline.Window window = new Timeline.Window();
        for (int i = 0; i < currentTimeline.getWindowCount(); i++) {
            currentTimeline.getWindow(i, window);
            long windowDurationMs = window.getDurationMs();
            if (i < currentWindowIndex) {
                time = time + windowDurationMs;
            }
        }
        position = time + position;
        return position;
    }

    /**
     * 获取视频时长
     *
     * @return
     */
    public long getDuration() {
        // Before preparation the stored fallback is returned; after it, the durations of all
        // windows are summed, and mDuration is still used when that sum is 0, such as for an empty
        // timeline.
        if (mHasPrepared && mExoPlayer != null) {
            Timeline currentTimeline = mExoPlayer.getCurrentTimeline();
            int currentWindowIndex = mExoPlayer.getCurrentWindowIndex();
            long position = mExoPlayer.getCurrentPosition();
            long time = 0;
            Timeline.Window window = new Timeline.Window();
            for (int i = 0; i < currentTimeline.getWindowCount(); i++) {
                currentTimeline.getWindow(i, window);
                time = time + window.getDurationMs();
            }
            if (time == 0)
                return mDuration;
            return time;
        }
        return mDuration;
    }

    /**
     * 播放状态
     *
     * @return
     */
    public int getPlaybackState() {
        // Returns ExoPlayer's own state, never STATE_SET_SOURCE, unlike the playbackState field.
        return mExoPlayer.getPlaybackState();
    }

    /**
     * 是否正在播放
     *
     * @return
     */
    public boolean isPlaying() {
        // True only when the player is READY (isPlayable rules out IDLE and BUFFERING, and ENDED
        // is excluded here) and playWhenReady is set; a player waiting on a rebuffer counts as not
        // playing.
        if(isPlayable()&&mExoPlayer!=null){
            int playbackState = mExoPlayer.getPlaybackState();
            if(playbackState!=SimpleExoPlayer.STATE_ENDED&&mExoPlayer.getPlayWhenReady()){
                return true;
            }
        }
        return false;
    }

    /**
     * 是否可播放资源
     *
     * @return
     */
    public boolean isPlayable(){
        // ENDED counts as playable here, unlike in isPlaying.
        if(mExoPlayer==null) return false;
        int playbackState = mExoPlayer.getPlaybackState();
        switch (playbackState) {
            case Player.STATE_BUFFERING:
            case Player.STATE_IDLE:
                return false;
        }
        return true;
    }

    /**
     * 释放播放器
     *
     * @param clearTarget 是否清理
     */
    public void release(boolean clearTarget) {
        // Playback fields, pending progress ticks and every listener are always cleared; the
        // ExoPlayer itself is released only when clearTarget is true, and after that this object
        // cannot play again because mExoPlayer is final.
        mHasPrepared = false;
        mediaSource = null;
        if (mPlayerListener != null)
            mPlayerListener.isPreparing = false;
        mDuration = 0;
        mHandler.removeCallbacksAndMessages(null);
        releaseListeners();
        if (clearTarget) {
            if (mPlayerListener != null) {
                mExoPlayer.removeVideoListener(mPlayerListener);
                mExoPlayer.removeListener(mPlayerListener);
            }
            mExoPlayer.release();
            mContext = null;
            mPlayerListener = null;
        }
    }

    public void release() {
        release(true);
    }

    private void releaseListeners() {
        mOnLoopListener = null;
        mOnPlayStateListener = null;
        mOnPreparedListener = null;
        listener = null;
    }

    public void prepareAsync() throws IllegalStateException {
        // Returns early if already prepared, if no source is set, after a full release has cleared
        // mPlayerListener, or while a preparation is already in progress.
        if (mHasPrepared) return;
        if (mediaSource == null || mPlayerListener == null || mPlayerListener.isPreparing) return;
        mExoPlayer.setMediaSource(mediaSource);
        mExoPlayer.prepare();
        // Set after prepare() so that the next READY in onPlaybackStateChanged marks preparation
        // finished and fires onPrepared.
        mPlayerListener.isPreparing = true;
    }

    private void removeUpdateProgressAction() {
        if (mHandler != null)
            mHandler.removeCallbacks(updateProgressAction);
    }

    private void notifyOnReadyState() {
        if (listener != null) {
            listener.onStateReady();
        }
    }

    /**
     * 跳转至指定的播放位置
     *
     * @param position
     * @throws IllegalStateException
     */
    public void seekTo(long position) throws IllegalStateException {
        // A no-op before preparation. Otherwise the position in the combined timeline is turned
        // into a window index and an offset within that window.
        if (!mHasPrepared || mExoPlayer == null)
            return;
        Timeline timeline = mExoPlayer.getCurrentTimeline();
        int windowIndex;
        if (!timeline.isEmpty()) {
            windowIndex = 0;
            int windowCount = timeline.getWindowCount();
            // With windows of 5000 and 3000 ms, a position of 6500 passes the first window, drops
            // to 1500, and ends as (1, 1500); a position of 9000 reaches the last window with 4000
            // and is capped to its end, 3000.
            while (true) {
                Timeline.Window window = timeline.getWindow(windowIndex, new Timeline.Window());
                long durationMs = window.getDurationMs();
                if (position < durationMs) {
                    break;
                } else if (windowIndex == windowCount - 1) {
                    // This is the last window.
                    position = durationMs;
                    break;
                }
                position -= durationMs;
                windowIndex++;
            }
        } else {
            // With an empty timeline the position is applied to the current window unchanged.
            windowIndex = mExoPlayer.getCurrentWindowIndex();
        }
        mExoPlayer.seekTo(windowIndex, position);
        if (mPlayerListener!=null)
            mPlayerListener.isSeekTo = true;
    }

    /**
     * 获取播放进度
     */
    private void updateProgress() {
        // Reports the position and buffered position, then schedules the next tick, if needed, on
        // mHandler.
        long currentPosition = 0;
        long bufferedPosition = 0;
        if (mExoPlayer != null) {
            // Calculate current time.
            Timeline timeline = mExoPlayer.getCurrentTimeline();
            if (!timeline.isEmpty()) {
                //getCurrentWindowIndex : 获取在当前mediasource 中的播放索引
                int currentWindowIndex = mExoPlayer.getCurrentWindowIndex();
                // Calculate the start position of the current window in the timeline.
                long currentWindowPositionUs = 0;
                long currentWindowStartMs = 0;
                // The loop covers only the current window, and currentWindowStartMs is set before
                // that window's duration is added, so it always holds 0.
                for (int i = currentWindowIndex; i <= currentWindowIndex; i++) {
                    if (i == currentWindowIndex) {
                        currentWindowStartMs = C.usToMs(currentWindowPositionUs);
                    }

                    timeline.getWindow(i, window);
                    if (window.durationUs == C.TIME_UNSET) {
                        break;
                    }
                    currentWindowPositionUs += window.durationUs;
                }
                long usToMs = C.usToMs(currentWindowPositionUs);
                //getContentPosition : 获取当前mediasource 视频当前播放的位置
                currentPosition = currentWindowStartMs + mExoPlayer.getContentPosition();
                bufferedPosition = currentWindowStartMs + mExoPlayer.getContentBufferedPosition();
            } else {
                currentPosition = 0 + mExoPlayer.getContentPosition();
                bufferedPosition = 0 + mExoPlayer.getContentBufferedPosition();
            }
        }
        notifyProgressChange(currentPosition, bufferedPosition);
        // Cancel any pending updates and schedule a new one if necessary.
        removeUpdateProgressAction();
        int playbackState = mExoPlayer == null ? SimpleExoPlayer.STATE_IDLE : mExoPlayer.getPlaybackState();
        long delayMs = 1000;
        if (mExoPlayer != null && mExoPlayer.isPlaying()) {
            long mediaTimeDelayMs = MAX_UPDATE_INTERVAL_MS;
            // Limit delay to the start of the next full second to ensure position display is smooth.
            long mediaTimeUntilNextFullSecondMs = 1000 - (currentPosition % 1000);
            delayMs = Math.min(mediaTimeDelayMs, mediaTimeUntilNextFullSecondMs);

            // Calculate the delay until the next update in real time, taking playback speed into account.
            float playbackSpeed = mExoPlayer.getPlaybackParameters().speed;
            // A speed of zero or less would divide badly, so the maximum interval is used instead.
            delayMs = playbackSpeed > 0 ? (long) (delayMs / playbackSpeed) : MAX_UPDATE_INTERVAL_MS;
            // Constrain the delay to avoid too frequent / infrequent updates.
            delayMs = Util.constrainValue(delayMs, 200, MAX_UPDATE_INTERVAL_MS);
            mHandler.postDelayed(updateProgressAction, delayMs);
        } else if (playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
            mHandler.postDelayed(updateProgressAction, 1000);
        }
    }

    private void notifyProgressChange(long time, long cacheTime) {
        if (listener != null)
            listener.onProgressUpdate(time, cacheTime);
    }

    private void notifyOnSeekComplete() {
        if (listener != null)
            listener.onSeekComplete();
    }

    /**
     * The OnPreparedListener receives the raw player before Listener.onPrepared is called.
     */
    private void notifyOnPrepared() {
        if (mOnPreparedListener != null) {
            mOnPreparedListener.onPrepared(mExoPlayer);
        }
        if (listener != null) {
            listener.onPrepared();
        }
    }

    private void notifyOnCompletion() {
        if (listener != null) {
            listener.onCompletion();
        }
    }

    public void setOnPlayStateListener(final OnPlayerPlayStateListener listener) {
        this.mOnPlayStateListener = listener;
    }

    public void setOnLoopListener(OnLoopingListener listener) {
        this.mOnLoopListener = listener;
    }

    /**
     * 设置视频监听
     *
     * @param listener
     */
    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Both the dedicated play-state listener and the general Listener get the same STATE_PLAY or
     * STATE_PAUSE value.
     */
    private void notifyOnPlayStateChange(final int state) {
        if (mOnPlayStateListener != null) {
            mOnPlayStateListener.onStateChange(state);
        }
        if (listener != null) {
            listener.onPlayStateChange(state);
        }
    }

    private void notifyOnLooping() {
        if (mOnLoopListener != null) {
            mOnLoopListener.onLoop();
        }
    }

    /**
     * 设置播放器是否循环播放
     *
     * @param looping
     */
    public void setLooping(boolean looping) {
        // Only read when the player reaches ENDED; it is not passed to ExoPlayer's repeat mode.
        this.looping = looping;
    }

    /**
     * 获取播放器是否循环
     *
     * @return
     */
    public boolean isLooping() {
        return looping;
    }

    /**
     * Returns false when no Listener is set; otherwise it returns whatever the listener returns,
     * and the only caller shown ignores that result.
     */
    private boolean notifyOnError(final int framework_err, final int impl_err, Exception ex) {
        boolean result = false;
        if (listener != null) {
            result = listener.onError(framework_err, impl_err, ex);
        }
        return result;
    }

    private boolean notifyOnInfo(final int what, final int extra) {
        boolean result = false;
        if (listener != null) {
            result = listener.onInfo(what, extra);
        }
        return result;
    }

    private void notifyOnVideoSizeChanged(final int width, final int height, final int unappliedRotationDegrees,
            final float pixelWidthHeightRatio) {
        if (listener != null) {
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    /**
     * STATE_PLAY is sent by start; STATE_PAUSE by pause, stop and by natural completion when not
     * looping.
     */
    public static interface OnPlayerPlayStateListener {
        public static final int STATE_PLAY = 1;
        public static final int STATE_PAUSE = 2;

        void onStateChange(int state);
    }

    public static interface OnLoopingListener {
        void onLoop();
    }

    public static interface OnPreparedListener {
        void onPrepared(Player exoPlayer);
    }

    @SuppressLint("WrongConstant")
    private final class PlayerListener implements Player.EventListener, VideoListener {
        /**
         * isPreparing is set by prepareAsync and cleared by source changes, stop, reset and
         * release; isCompletion blocks repeated ENDED handling until the next READY.
         */
        private boolean isPreparing = false;
        private boolean isSeekTo = false;
        private boolean isBuffering = false;
        private boolean isCompletion = false;

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            updateProgress();
        }

        @Override
        public void onPlaybackStateChanged(int state) {
            // The state is stored and forwarded first, so Listener.onStateChanged fires before the
            // buffering, prepared and seek callbacks below.
            setPlaybackState(state);
            // A BUFFERING_END info is sent once, on the first READY or ENDED after any BUFFERING
            // state.
            if (isBuffering && (state == Player.STATE_READY || state == Player.STATE_ENDED)) {
                isBuffering = false;
                //buffer end & 已经准备好
                notifyOnInfo(MediaPlayer.MEDIA_INFO_BUFFERING_END, mExoPlayer.getBufferedPercentage());
            }
            // Preparation is finished before the seek check, so a prepare followed by an immediate
            // seek can report onPrepared and onSeekComplete on the same READY.
            if (isPreparing && state == Player.STATE_READY) {
                isPreparing = false;
                mHasPrepared = true;
                notifyOnPrepared();
            }
            if (isSeekTo && state == Player.STATE_READY) {
                isSeekTo = false;
                updateProgress();
                notifyOnSeekComplete();
            }
            switch (state) {
                case Player.STATE_ENDED: {
                    // When looping, a seek to 0 replaces the completion callbacks and onLoop is
                    // reported instead; the seek takes effect because mHasPrepared is already true
                    // by this point.
                    if (!isCompletion) {
                        isCompletion = true;
                        // 播放完成
                        if (isLooping()) {
                            seekTo(0);
                            notifyOnLooping();
                        } else {
                            notifyOnPlayStateChange(OnPlayerPlayStateListener.STATE_PAUSE);
                            notifyOnCompletion();
                        }
                    }
                    break;
                }
                case Player.STATE_IDLE:

                    break;
                case Player.STATE_BUFFERING:
                    //视频缓冲
                    //这里会回调多次,暂做处理
                    notifyOnInfo(MediaPlayer.MEDIA_INFO_BUFFERING_START, mExoPlayer.getBufferedPercentage());
                    isBuffering = true;
                    break;
                case Player.STATE_READY:
                    // Reaching READY again re-arms completion handling for the next time playback
                    // ends.
                    isCompletion = false;
                    notifyOnReadyState();
                    break;
                default:{}
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Both error codes are the generic MediaPlayer unknown value; the ExoPlaybackException
            // is passed along for details.
            notifyOnError(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNKNOWN, error);
        }

        @Override
        public void onIsPlayingChanged(boolean isPlaying) {
            // Progress ticks stop whenever playback stops, and restart when playback resumes.
            // onPlayWhenReadyChanged also restarts them when play is requested.
            if (isPlaying) {
                updateProgress();
            } else {
                removeUpdateProgressAction();
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int reason) {
            if (playWhenReady) {
                updateProgress();
            }
        }

        @Override
        public void onPositionDiscontinuity(int reason) {

        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            notifyOnVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }

        @Override
        public void onRenderedFirstFrame() {
            // Reports MEDIA_INFO_VIDEO_RENDERING_START with extra 0 when the first video frame is
            // drawn.
            notifyOnInfo(MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }
    }

    /**
     * Same as Listener except that onInfo and onError return false instead of the interface
     * defaults of true.
     */
    public static class SimpleListener implements Listener {
        @Override
        public boolean onInfo(final int what, final int extra) {
            return false;
        }

        @Override
        public boolean onError(int framework_err, int impl_err, Exception ex) {
            return false;
        }
    }

    /**
     * Every method has a default, so implementors override only the callbacks they need. Except
     * for onPrepared, every callback is invoked from PlayerListener events or from the public
     * control methods.
     */
    public static interface Listener {

        default void onStateChanged(int playbackState) {
        }

        default void onStateReady() {
        }

        default void onProgressUpdate(long progress, long bufferedPosition) {
        }

        default void onCompletion() {

        }

        default void onVideoSizeChanged(final int width, final int height, final int unappliedRotationDegrees,
                final float pixelWidthHeightRatio) {
        }

        /**
         * The default of true is returned to notifyOnInfo; the calls shown there discard it.
         */
        default boolean onInfo(final int what, final int extra) {
            return true;
        }

        default boolean onError(int framework_err, int impl_err, Exception ex) {
            return true;
        }

        default void onSeekComplete() {

        }

        default void onPrepared() {

        }

        default void onPlayStateChange(final int state) {

        }
    }
}

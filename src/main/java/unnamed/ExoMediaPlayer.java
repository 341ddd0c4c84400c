/*
 * Wraps an ExoPlayer instance behind a MediaPlayer-like API (setUri, prepare, start, pause,
 * seekTo, stop, reset) and reports events to one PlayerCallback. A caller sets a URI, which builds
 * a media source by content type, and then calls prepare. prepared becomes true only when the
 * inner PlayerListener sees the player reach READY, and until then start, pause and seekTo return
 * without acting. PlayerListener turns ExoPlayer state changes into callback events and starts or
 * stops a main-thread progress loop, which reports positions counted across all timeline windows.
 * The prepared flag and PlayerListener's pending flags are the state the two classes share.
 */
package unnamed;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.common.util.UriUtil;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.audio.AudioAttributes;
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

import java.io.IOException;

public class ExoMediaPlayer {

    /**
     * Values for setState; onStateUpdated also receives raw ExoPlayer playback states through
     * PlayerListener, so the callback sees both sets of codes in the same field.
     */
    public int STATE_PLAYING   = 0x0001;
    public int STATE_PAUSED    = 0x0002;
    public int STATE_COMPLETED = 0x0003;
    public int STATE_ERROR     = 0x0004;
    public int STATE_PREPARING = 0x23c9;
    public int state = STATE_PLAYING;


    /**
     * Built once in the constructor, around either the configured provider's factory or a default
     * one with this app's user agent; every source made by createMediaSource2 reads through it.
     */
    public final DefaultDataSourceFactory dataSourceFactory;
    public final String userAgent;
    public final SimpleExoPlayer player;
    /**
     * Scratch window that updateProgress refills for each timeline window it reads.
     */
    public final Timeline.Window window;
    public final AppLogger logger = new AppLogger("ExoMediaPlay");

    public Context context;
    public MediaSource mediaSource;
    /**
     * Receives both player and video events; reset(true) sets it to null, after which prepare
     * returns early.
     */
    public PlayerListener playerListener;
    public boolean looping;
    /**
     * Set true only by PlayerListener once the player reaches READY after prepare; start, pause
     * and seekTo do nothing while it is false.
     */
    public boolean prepared;
    /**
     * Bound to the main looper, so progress ticks and the callbacks they fire run on the main
     * thread.
     */
    public final Handler handler;

    public PlayerCallback listener;
    /*播放进度更新*/
    public Runnable progressRunnable;

    /**
     * Duration in ms read from file metadata by setUri for local file URIs; it stays 0 for other
     * URIs or when the metadata cannot be read.
     */
    public int duration;

    public ExoMediaPlayer(Context context){
        // Keeps the application context rather than the one passed in, so the player does not hold
        // on to a shorter-lived context.
        this.context = context.getApplicationContext();
        handler = new Handler(Looper.getMainLooper());
        // updateProgress reposts this runnable to keep the loop going; cancelProgressUpdates and
        // reset remove it.
        progressRunnable = () -> updateProgress();

        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter.Builder(this.context).build();
        AdaptiveTrackSelection.Factory trackSelectionFactory = new AdaptiveTrackSelection.Factory();
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(this.context, trackSelectionFactory);

        DefaultRenderersFactory renderersFactory = new DefaultRenderersFactory(this.context);
        // Prefers extension renderers over the platform ones when both can play a track.
        renderersFactory.setExtensionRendererMode(DefaultRenderersFactory.EXTENSION_RENDERER_MODE_PREFER);

        DefaultLoadControl.Builder builder = new DefaultLoadControl.Builder();
        // Buffers at least 25 s and at most 50 s ahead, starts playback once 1.5 s is buffered,
        // and resumes after a rebuffer once 2 s is buffered.
        builder.setBufferDurationsMs(25000, 50000, 1500, 2000);
        DefaultLoadControl loadControl = builder.build();

        player = new SimpleExoPlayer.Builder(this.context, renderersFactory)
                .setTrackSelector(trackSelector)
                .setLoadControl(loadControl)
                .build();
        // Calls from another thread than the one that built the player are logged, not thrown.
        player.setThrowsWhenUsingWrongThread(false);
        player.addListener(playerListener = new PlayerListener());
        player.addVideoListener(playerListener);
        // Playback does not begin on its own after prepare; start must set playWhenReady.
        player.setPlayWhenReady(false);

        userAgent = Util.getUserAgent(this.context, this.context.getPackageName());

        // A configured provider supplies the network data source factory, and
        // DefaultDataSourceFactory still wraps it, so local file, asset and content URIs are
        // handled as well.
        MediaPlayerConfig.DataSourceProvider scopedCdnFactory = MediaPlayerConfig.getInstance().getDataSourceProvider();
        if (scopedCdnFactory != null) {
            dataSourceFactory = new DefaultDataSourceFactory(this.context, scopedCdnFactory.createDataSourceFactory(userAgent, bandwidthMeter));
        } else {
            dataSourceFactory = new DefaultDataSourceFactory(this.context, userAgent, bandwidthMeter);
        }
        window = new Timeline.Window();
    }

    /*继续播放*/
    public void start(){
        // After playback has ended, this restarts from position 0 by seeking and leaves
        // playWhenReady as it is; in both branches the callback then gets playback state 1.
        if(!prepared){
            return;
        }
        if (player != null) {
            if(player.getPlaybackState() == Player.STATE_ENDED){
                seekTo(0);
            }else {
                player.setPlayWhenReady(true);
            }
            notifyPlaybackState2(1);
        }
    }


    /*暂停*/
    public void pause(){
        // Reports playback state 2, the same code that stop and a non-looping completion use.
        if (!prepared) {
            return;
        }
        if (player != null) {
            player.setPlayWhenReady(false);
        }
        notifyPlaybackState2(2);
    }

    /*准备*/
    public void prepare() throws IllegalStateException{
        // Repeated calls are ignored while a prepare is in flight: preparePending stays true until
        // PlayerListener sees READY, and setUri, stop and reset clear it. Nothing happens without
        // a media source, or after reset(true) has set the listener to null.
        if(prepared){
            return;
        }
        if(mediaSource == null || playerListener == null || PlayerListener.isPreparePending(playerListener)){
            return;
        }
        player.setMediaSource(mediaSource);
        player.prepare();
        PlayerListener.setPreparePending(playerListener, true);
    }

    /** Releases the player. */
    public void release() {
        reset(true);
    }

    /**
     * Clears the source, the prepared and prepare-pending flags, the cached duration, every queued
     * handler task (which ends the progress loop) and the callback. With clearState false the
     * ExoPlayer stays usable for a new setUri; with true it is released and the context and
     * listener are dropped, so the instance cannot prepare again.
     */
    public void reset(boolean clearState) {
        prepared = false;
        mediaSource = null;
        if(playerListener != null){
            PlayerListener.setPreparePending(playerListener, false);
        }
        duration = 0;
        handler.removeCallbacksAndMessages(null);
        clearListener();
        if (clearState) {
            if (playerListener != null) {
                player.removeVideoListener(playerListener);
                player.removeListener(playerListener);
            }
            player.release();
            context = null;
            playerListener = null;
        }
    }

    public final void clearListener() {
        listener = null;
    }

    /*释放进度更新*/
    public final void cancelProgressUpdates(){
        if(handler != null){
            handler.removeCallbacks(progressRunnable);
        }
    }
    /**
     * Unlike pause, this drops the media source and the prepared flag, so setUri and prepare are
     * needed before playing again; it reports the same state 2 as pause.
     */
    public void stop() throws IllegalStateException{
        mediaSource = null;
        prepared = false;
        if(playerListener != null){
            PlayerListener.setPreparePending(playerListener, false);
        }
        if(player != null){
            player.stop();
        }
        notifyPlaybackState2(2);
    }

    /**
     * positionMs is an offset across all windows of the timeline. The loop subtracts each window's
     * length until the rest fits in one window; a position past the last window is clamped to that
     * window's length. Example: with windows of 10000 and 20000 ms, positionMs 15000 seeks to
     * window 1 at 5000, and positionMs 40000 becomes window 1 at 20000.
     */
    public void seekTo(long positionMs) throws IllegalStateException{
        if(!prepared){
            return;
        }
        if(player != null) {
            Timeline timeline = player.getCurrentTimeline();
            int windowIndex;
            if (!timeline.isEmpty()){
                //获取窗体
                windowIndex = 0;
                int count = timeline.getWindowCount();
                long windowLength;
                for (;;){
                    windowLength = timeline.getWindow(windowIndex, new Timeline.Window()).getDurationMs();
                    if(positionMs < windowLength){
                        break;
                    }else if(windowIndex == count - 1){
                        positionMs = windowLength;
                        break;
                    }
                    positionMs -= windowLength;
                    windowIndex++;
                }
            }else {
                // An empty timeline has no windows to walk, so the position is applied within the
                // current window.
                windowIndex = player.getCurrentWindowIndex();
            }
            player.seekTo(windowIndex, positionMs);
            if(playerListener != null){
                // Makes PlayerListener refresh progress and call onStop once the seek settles in
                // READY.
                PlayerListener.setSeekPending(playerListener, true);
            }
        }

    }

    /** Sets the audio attributes: media usage with music content when true, voice communication usage with speech content otherwise. */
    public void setAudioMode(boolean audioMode) {
        AudioAttributes.Builder builder = new AudioAttributes.Builder();
        if (audioMode) {
            builder.setUsage(C.USAGE_MEDIA);
            builder.setContentType(C.CONTENT_TYPE_MUSIC);
        } else {
            builder.setUsage(C.USAGE_VOICE_COMMUNICATION);
            builder.setContentType(C.CONTENT_TYPE_SPEECH);
        }
        if(player != null) {
            // Passing false here means the player does not manage audio focus.
            player.setAudioAttributes(builder.build(), false);
        }
    }


    public void setUri(Uri uri){
        // Invalidates any earlier preparation, builds the source by inferring the content type
        // from the URI alone, and reports STATE_PREPARING. For local file URIs the duration comes
        // from the file's metadata; a runtime failure while reading it leaves the string null, so
        // the parsed duration falls back to 0.
        prepared = false;
        if(playerListener != null){
            PlayerListener.setPreparePending(playerListener, false);
        }
        mediaSource = createMediaSource2(uri, "");
        duration = 0;
        setState(STATE_PREPARING);
        if(UriUtil.isLocalFileUri(uri)){
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            String durationStr = null;
            try {
                mmr.setDataSource(uri.getPath());
                durationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            } catch (RuntimeException ignored) {
            }
            try {
                mmr.release();
            }catch (IOException e){
                ExceptionUtils2.propagate(e);
                return;
            }
            duration = NumberUtils.parseInt(durationStr, 0);
        }
        logger.debug("mDuration==="+duration + ": uri=="+uri + ";;" + mediaSource.getClass().getSimpleName());
    }

    public void setUrl(String url){
        setUri(Uri.parse(url));
    }

    public void setListener(PlayerCallback listener) {
        this.listener = listener;
    }

    /** Sets whether the player should loop. */
    public void setLooping(boolean looping) {
        this.looping = looping;
    }

    public boolean isLooping(){
        return looping;
    }

    /**
     * True in READY and in ENDED; false while idle or buffering.
     */
    public boolean isPlayerReady(){
        if(player == null){
            return false;
        }
        int state = player.getPlaybackState();
        return state != Player.STATE_IDLE && state != Player.STATE_BUFFERING;
    }

    /**
     * True only in READY with playWhenReady set, so a paused or ended player reports false.
     */
    public boolean isPlaying(){
        return isPlayerReady() && player!= null && player.getPlaybackState() != Player.STATE_ENDED && player.getPlayWhenReady();
    }

    /**
     * Every state change is forwarded to onStateUpdated, including each ExoPlayer playback state
     * passed in by PlayerListener.
     */
    public final void setState(int state) {
        this.state = state;
        notifyStateChanged();
    }

    public void setVolume(float left, float right) {
        player.setVolume(left);
    }


    /**
     * Turns ExoPlayer events into PlayerCallback calls and drives the progress loop. Its pending
     * flags remember a request that is still open (prepare, seek) or an ongoing condition
     * (buffering), so the matching event fires once when the player next reaches READY.
     */
    public final class PlayerListener implements Player.EventListener, VideoListener {

        public boolean preparePending = false;
        public boolean bufferingPending = false;
        public boolean seekPending = false;
        public boolean ended = false;


        @Override
        public void onIsPlayingChanged(boolean playing) {
            if(!playing) {
                // The progress loop stops whenever playback stops, and restarts when playback
                // resumes or playWhenReady turns true.
                dispatchCancelProgress(ExoMediaPlayer.this);
            } else {
                dispatchUpdateProgress(ExoMediaPlayer.this);
            }
        }

        @Override
        public void onPlayWhenReadyChanged(boolean playWhenReady, int playWhenReadyChangeReason) {
            // Starts a progress tick as soon as play is requested, before isPlaying turns true, so
            // positions are reported while buffering.
            if (playWhenReady) {
                dispatchUpdateProgress(ExoMediaPlayer.this);
            }
        }

        @Override
        public void onTimelineChanged(Timeline timeline, int reason) {
            // A new timeline changes the window offsets that updateProgress adds, so positions are
            // recomputed at once.
            dispatchUpdateProgress(ExoMediaPlayer.this);
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
        }

        /**
         * The pending checks run before the switch, so on the READY that follows prepare the
         * callback gets onPrepared before onStart, and after a seek it gets onStop before onStart.
         */
        @Override
        public void onPlaybackStateChanged(int state) {
            dispatchSetState(ExoMediaPlayer.this, state);
            // Each BUFFERING sets bufferingPending; the next READY or ENDED closes it with one
            // BUFFERING_END info carrying the buffered percentage.
            if (bufferingPending && (state == Player.STATE_READY || state == Player.STATE_ENDED)) {
                bufferingPending = false;
                dispatchInfo(ExoMediaPlayer.this, MediaPlayer.MEDIA_INFO_BUFFERING_END, getPlayer(ExoMediaPlayer.this).getBufferedPercentage());
            }
            if (preparePending && state == Player.STATE_READY) {
                preparePending = false;
                setPrepared(ExoMediaPlayer.this, true);
                dispatchPrepared(ExoMediaPlayer.this);
            }
            if (seekPending && state == Player.STATE_READY) {
                seekPending = false;
                dispatchUpdateProgress(ExoMediaPlayer.this);
                dispatchStop(ExoMediaPlayer.this);
            }
            switch (state) {
                case Player.STATE_BUFFERING:
                    dispatchInfo(ExoMediaPlayer.this, MediaPlayer.MEDIA_INFO_BUFFERING_START, getPlayer(ExoMediaPlayer.this).getBufferedPercentage());
                    bufferingPending = true;
                    break;
                case Player.STATE_IDLE:
                    break;
                case Player.STATE_READY:
                    // onStart fires on every READY, including after buffering or a seek, not only
                    // after prepare.
                    ended = false;
                    dispatchStart(ExoMediaPlayer.this);
                    break;
                case Player.STATE_ENDED:
                    // ended keeps a repeated ENDED from firing completion twice; only a READY
                    // clears it.
                    if (!ended) {
                        ended = true;
                        // Looping restarts by seeking to 0, which acts only while prepared is
                        // true; onFirstFrame does nothing.
                        if (isLooping()) {
                            seekTo(0);
                            dispatchFirstFrame(ExoMediaPlayer.this);
                        } else {
                            // A non-looping end reports playback state 2 and then onCompletion.
                            dispatchPlaybackState(ExoMediaPlayer.this, 2);
                            fireCompletion(ExoMediaPlayer.this);
                        }
                    }
                    break;
                default:
                    break;
            }
        }

        @Override
        public void onPlayerError(ExoPlaybackException e) {
            // Both what and extra are MEDIA_ERROR_UNKNOWN, so the exception carries the detail;
            // the callback's return value is not used.
            dispatchError(ExoMediaPlayer.this, MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_UNKNOWN, e);
        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
            dispatchVideoSize(ExoMediaPlayer.this, width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }

        @Override
        public void onRenderedFirstFrame() {
            dispatchInfo(ExoMediaPlayer.this, MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START, 0);
        }

        /**
         * Static accessors the outer class uses to read and set the pending flags.
         */
        public static boolean isPreparePending(PlayerListener listener){
            return listener.preparePending;
        }

        public static void setPreparePending(PlayerListener listener,boolean preparePending) {
            listener.preparePending = preparePending;
        }

        public static void setSeekPending(PlayerListener listener,boolean seekPending) {
            listener.seekPending = seekPending;
        }
    }
    /**
     * A callback for media events.
     */
    public interface PlayerCallback{

        /**
         * Every method has a default, so an implementation overrides only what it needs; onError
         * and onInfo default to true.
         */
        default void onStart(){

        }

        default void onStop(){

        }

        /*获取视频宽高*/
        default void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio){

        }

        default void onCompletion(){

        }

        default boolean onError(int what, int extra, Exception e){
            return true;
        }
        default boolean onInfo(int what, int extra){
            return true;
        }

        default void onPrepared(){

        }

        /**
         * Receives 1 after start, and 2 after pause, stop or a non-looping completion.
         */
        default void onPlaybackStateChanged2(int state){

        }

        /*更新进度*/
        default void onProgressUpdate(long position, long bufferedPosition){

        }

        default void onStateUpdated(int state){

        }

    }

    public SimpleExoPlayer getExoPlayer(){
        // Calls made directly on the returned player bypass the prepared checks and the callbacks
        // here.
        return player;
    }

    public final MediaSource createMediaSource2(Uri uri, String extension) {
        // An empty extension infers the type from the URI, otherwise from "." plus the extension,
        // so "m3u8" selects HLS and "mpd" selects DASH. setUri always passes an empty one. Types
        // other than DASH, SmoothStreaming, HLS and progressive return null.
        int type = TextUtils.isEmpty(extension) ? Util.inferContentType(uri)
                : Util.inferContentType("." + extension);
        switch (type) {
            case C.TYPE_DASH:
                return new DashMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_SS:
                return new SsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_HLS:
                return new HlsMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            case C.TYPE_OTHER:
                return new ProgressiveMediaSource.Factory(dataSourceFactory)
                        .createMediaSource(MediaItem.fromUri(uri));
            default:
                StringUtil.concat("Unsupported type: ", type);
                return null;
        }
    }


    /*----------------------------------回调-----------------------------------*/


    public static SimpleExoPlayer getPlayer(ExoMediaPlayer exoMediaPlayer){
        // These static bridges let PlayerListener reach the outer instance's fields and notify
        // methods.
        return exoMediaPlayer.player;
    }

    public static void setPrepared(ExoMediaPlayer exoMediaPlayer,boolean prepared ){
        exoMediaPlayer.prepared = prepared;
    }

    public static void fireCompletion(ExoMediaPlayer exoMediaPlayer){
        exoMediaPlayer.notifyCompletion();
    }

    public static boolean dispatchError(ExoMediaPlayer exoMediaPlayer, int what, int extra, Exception e){
        return exoMediaPlayer.notifyError(what, extra, e);
    }

    public static boolean dispatchInfo(ExoMediaPlayer exoMediaPlayer, int what, int extra){
        return exoMediaPlayer.notifyInfo(what, extra);
    }

    public static void dispatchFirstFrame(ExoMediaPlayer exoMediaPlayer){
        exoMediaPlayer.onFirstFrame();
    }

    public static void dispatchPlaybackState(ExoMediaPlayer exoMediaPlayer, int state){
        exoMediaPlayer.notifyPlaybackState2(state);
    }

    public static void dispatchPrepared(ExoMediaPlayer exoMediaPlayer){
        exoMediaPlayer.notifyPrepared();
    }

    public static void dispatchStart(ExoMediaPlayer exoMediaPlayer){
        exoMediaPlayer.notifyStart();
    }

    public static void dispatchStop(ExoMediaPlayer exoMediaPlayer){
        exoMediaPlayer.notifyStop();
    }

    public static void dispatchVideoSize(ExoMediaPlayer exoMediaPlayer, int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio){
        exoMediaPlayer.notifyVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
    }

    public static void dispatchCancelProgress(ExoMediaPlayer exoMediaPlayer){
        exoMediaPlayer.cancelProgressUpdates();
    }

    public static void dispatchSetState(ExoMediaPlayer exoMediaPlayer, int state){
        exoMediaPlayer.setState(state);
    }

    public static void dispatchUpdateProgress(ExoMediaPlayer exoMediaPlayer){
        exoMediaPlayer.updateProgress();
    }



    public final void notifyStart(){
        // Each notify method does nothing when no callback is set.
        if(listener != null){
            listener.onStart();
        }
    }

    public final void notifyStop(){
        if(listener != null){
            listener.onStop();
        }
    }

    public final void notifyStateChanged(){
        if(listener != null){
            listener.onStateUpdated(state);
        }
    }

    public final void notifyVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio){
        if(listener != null){
            listener.onVideoSizeChanged(width, height, unappliedRotationDegrees, pixelWidthHeightRatio);
        }
    }

    public final void notifyProgress(long currentPos, long bufferedPos){
        if(listener != null){
            listener.onProgressUpdate(currentPos, bufferedPos);
        }
    }

    public final void notifyCompletion(){
        if(listener != null){
            listener.onCompletion();
        }
    }

    public final boolean notifyError(int what, int extra, Exception e){
        // With no callback set, errors and infos report false, meaning not handled.
        return listener != null && listener.onError(what, extra, e);
    }

    public final boolean notifyInfo(int what, int extra){
        return listener != null && listener.onInfo(what, extra);
    }

    /**
     * Empty; the looping restart path calls it through dispatchFirstFrame.
     */
    public final void onFirstFrame(){

    }

    public final void notifyPrepared(){
        if(listener != null){
            listener.onPrepared();
        }
    }

    public final void notifyPlaybackState2(int state){
        if(listener != null){
            listener.onPlaybackStateChanged2(state);
        }
    }

    /**
     * 视频播放进度
     */
    public final void updateProgress() {
        // Positions are made absolute over the whole timeline. The durations of all windows before
        // the current one are summed in microseconds and turned into ms as windowStartMs, which is
        // added to the content and buffered positions. Example: with windows of 10 s and 20 s,
        // current window 2 and content position 5000 ms, the result is 35000 ms.
        SimpleExoPlayer player = this.player;
        long currentPosition = 0;
        long bufferedPosition = 0;
        if(player != null){
            Timeline timeline = player.getCurrentTimeline();
            long curTime = 0;
            long windowStartMs = 0;
            if (!timeline.isEmpty()) {
                int windowIndex = player.getCurrentWindowIndex();
                // When i equals windowIndex, the sum still excludes the current window. A window
                // of unknown duration stops the sum, which leaves windowStartMs at 0 if it comes
                // before the current window.
                for (int i = 0; i <= windowIndex; i++) {
                    if (i == windowIndex) {
                        windowStartMs = C.usToMs(curTime);
                    }
                    timeline.getWindow(i, window);
                    if (window.durationUs == C.TIME_UNSET) {
                        break;
                    }
                    curTime += window.durationUs;
                }
            }
            C.usToMs(curTime);
            currentPosition = player.getContentPosition() + windowStartMs;
            bufferedPosition = player.getContentBufferedPosition() + windowStartMs;
        }
        notifyProgress(currentPosition, bufferedPosition);
        // Several events call this method, so any queued tick is removed first to keep at most one
        // pending.
        cancelProgressUpdates();
        int playbackState;
        if (player == null) {
            playbackState = Player.STATE_IDLE;
        } else {
            playbackState = player.getPlaybackState();
        }
        if (player != null && player.isPlaying()) {
            // Schedule the next update at the start of the next second of playback.
            long position = currentPosition;
            long delayMs = 1000;
            // Example: position 35300 ms leaves 700 ms to the next full second; at speed 2.0 that
            // is 350 ms of real time, and at speed 0.5 it is 1400 ms, which the constraint caps at
            // 1000.
            long mediaTimeUntilNextFullSecond = delayMs - position % delayMs;
            long mediaTimeDelayMs = Math.min(mediaTimeUntilNextFullSecond, delayMs);
            // Calculate the delay until the next update in real time, taking playback speed into
            // account.
            float playbackSpeed = player.getPlaybackParameters().speed;
            long delayUntilNextFullSecondMs =
                    playbackSpeed > 0 ? (long) (mediaTimeDelayMs / playbackSpeed) : delayMs;
            // Constrain the returned delay to avoid excessively frequent/infrequent updates.
            long constrainedDelayMs =
                    Util.constrainValue(
                            delayUntilNextFullSecondMs,
                            /* min= */ 200,
                            /* max= */ 1000);
            handler.postDelayed(progressRunnable, constrainedDelayMs);
        } else if (playbackState != Player.STATE_ENDED && playbackState != Player.STATE_IDLE) {
            handler.postDelayed(progressRunnable, 1000);
        }
    }


    /**
     * Unlike the interface defaults, onError and onInfo return false here; onCompletion and
     * onPrepared keep the default no-ops.
     */
    public static class EmptyPlayerCallback implements PlayerCallback{

        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {

        }

        @Override
        public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {

        }

        @Override
        public boolean onError(int what, int extra, Exception e) {
            return false;
        }

        @Override
        public boolean onInfo(int what, int extra) {
            return false;
        }

        @Override
        public void onPlaybackStateChanged2(int state) {

        }

        @Override
        public void onProgressUpdate(long currentPos, long bufferedPos) {

        }

        @Override
        public void onStateUpdated(int state) {

        }
    }
}

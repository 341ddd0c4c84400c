/*
 * Auto-plays one video at a time in a RecyclerView feed, using a single shared ExoMediaPlayer and
 * VideoPlayerView. When scrolling settles, playVideo picks a video holder that is at least
 * two-thirds visible, searching from the last visible item if the list cannot scroll further down
 * and from the first otherwise. It then points the player at that post's first content URL and
 * prepares it; once the player reports ready, the player view is added into the holder's media
 * container. The fields itemView, coverView, mediaContainer, loadingBar and currentHolder all
 * describe the active holder, and isVideoViewAdded says whether playerView currently sits in a
 * container. The host should call setPostModels before scroll events can act, onResume and onPause
 * with its lifecycle, and onDestroy last. Attached holders that implement VideoStateListener
 * receive progress and playing-state callbacks.
 */
package unnamed;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.google.android.exoplayer2.Player;
import com.melvivan.application.ElnetroApp;
import com.melvivan.module.community.adpater.PostDetailAdapter;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.view.playerview.VideoPlayerView;
import com.melvivan.module.community.viewholder.PostVideoViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Delegate to handle the RecyclerView playback
 * 社区里面视频数据管理类.
 */
public class RecyclerVideoDelegate {
    //view holder index
    public int currentPosition = -1;
    /**
     * currentPosition is the adapter position of the active video, or -1 when none is active.
     * savedPosition records currentPosition when rendering starts, so the delayed
     * hideCoverRunnable only hides the cover if the user has not moved to another item in the
     * meantime.
     */
    public int savedPosition = -1;
    public Context context;
    public RecyclerView recyclerView;
    public View itemView;
    public View coverView;//封面。
    public FrameLayout mediaContainer;
    public ProgressBar loadingBar;
    public ExoMediaPlayer player;
    /**
     * The video needs to add another player container for video playing
     */
    public VideoPlayerView playerView;
    /**
     * Set only by addVideoView and cleared only by removeVideoView. Starting playback, resuming
     * and hiding the cover all check it.
     */
    public boolean isVideoViewAdded;//视频组件播放组件是否已经加入到container里面了
    /**
     * Holds the attached view holders that implement VideoStateListener. It becomes null after
     * onDestroy, which is why every use checks for null.
     */
    public List<VideoStateListener> listeners = new ArrayList<>(2);
    public PostVideoViewHolder currentHolder;
    public boolean isResume;
    public List<PostModel> postModels;
    public final AppLogger logger = new AppLogger("DynamicExoPlayerDelegate");
    /**
     * Shows the loading bar, not the cover. It is posted with a delay so that short buffering
     * never flashes the spinner.
     */
    public final Runnable showCoverRunnable = new Runnable() {
        @Override
        public void run() {
            if (loadingBar != null) {
                loadingBar.setVisibility(View.VISIBLE);
            }
        }
    };

    public final Runnable hideCoverRunnable = new Runnable() {
        @Override
        public void run() {
            // Hides the thumbnail only if the item is still the one that started rendering and the
            // player view is in its container; otherwise the cover stays over the empty slot.
            if (savedPosition == currentPosition && isVideoViewAdded) {
                coverView.setVisibility(View.GONE);
            }
        }
    };

    public RecyclerVideoDelegate(Context context, RecyclerView recyclerView) {
        // Holds the application context, so the long-lived player does not keep an activity alive.
        this.context = context.getApplicationContext();
        player = new ExoMediaPlayer(this.context);
        // The player starts muted; playVideo sets the volume per holder later through setMuted.
        player.setVolume(0.0F, 0.0F);
        playerView = new VideoPlayerView(this.context);
        setMatchParent(playerView);
        playerView.setResizeMode(4);
        this.recyclerView = recyclerView;
        initListeners();
    }

    public final void initListeners() {
        player.setListener(new ExoMediaPlayer.PlayerCallback() {
            @Override
            public boolean onError(int what, int extra, Exception e) {
                logger.debug("onError ==" + e);
                return false;
            }

            @Override
            public void onStateUpdated(int playbackState) {
                // Player events are ignored until setPostModels has supplied a non-empty list.
                if (postModels == null || postModels.size() <= 0) return;
                switch (playbackState) {
                    case Player.STATE_BUFFERING:
                        logger.error("onPlayerStateChanged: Buffering video.");
                        //加载过长时间也要显示loading
                        if (loadingBar != null) {
                            if (loadingBar.getVisibility() == View.GONE) {
                                // The loading bar only appears if buffering lasts 500 ms; the
                                // STATE_READY branch calls hideCover, which cancels the pending
                                // post.
                                showCoverDelayed(500);
                            }
                        }
                        break;

                    case Player.STATE_ENDED:
                        logger.error("onPlayerStateChanged: Video ended.");
                        break;

                    // Readiness is when the player view is put into the holder's container. Adding
                    // it earlier would show an empty surface over the cover.
                    case Player.STATE_READY:
                        logger.error("onPlayerStateChanged: Ready to play." + isVideoViewAdded);
                        hideCover();
                        if (!isVideoViewAdded) {
                            addVideoView();
                        }
                        break;
                }
            }

            @Override
            public boolean onInfo(int what, int extra) {
                logger.debug("onInfo ==" + what + "==" + extra);
                // When the first frame renders, the cover is hidden 20 ms later, and only if it is
                // still showing.
                if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    if (coverView != null && coverView.getVisibility() == View.VISIBLE) {
                        savedPosition = currentPosition;
                        recyclerView.postDelayed(hideCoverRunnable, 20L);
                    }
                }
                return false;
            }

            @Override
            public void onStart() {
                logger.debug("onStateReady = isResume =" + isResume);
                // Playback that starts while the host is paused is paused again at once, so videos
                // never play in the background.
                if (isResume)
                    requestAudioFocus();
                else
                    pauseVideo();
            }

            @Override
            public void onPlaybackStateChanged2(int what) {
                if (listeners != null) {
                    for (VideoStateListener listener : listeners) {
                        // Forwards only whether what equals 1 as the playing flag.
                        listener.onPlayingChanged(1 == what);
                    }
                }
            }

            @Override
            public void onStop() {
                logger.debug("onSeekComplete ==");
            }

            @Override
            public void onCompletion() {
                logger.debug("onCompletion ==");
            }

            @Override
            public void onPrepared() {
                // Starts playback only when the view is already attached and the host is resumed;
                // otherwise resumePlayback starts it later.
                if (isVideoViewAdded && isResume) {
                    player.start();
                }
                logger.debug("onPrepared ==");
            }

            @Override
            public void onProgressUpdate(long position, long bufferedPos) {
                logger.verbose("onProgressUpdate==" + position + ": bufferedPosition=" + bufferedPos);
                if (listeners != null) {
                    for (VideoStateListener listener : listeners) {
                        listener.onProgress(position, currentPosition, bufferedPos);
                    }
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unAppliedRotationDegrees, float pixelWidthHeightRatio) {
                logger.debug("onVideoSizeChanged ==" + width + "; height=" + height);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (postModels == null || postModels.size() <= 0) return;
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // canScrollVertically(1) is false at the bottom of the list. In that case the
                    // search runs from the last visible item, so the final video in the feed can
                    // still be chosen.
                    boolean endOfScroll = !recyclerView.canScrollVertically(1);
                    if (endOfScroll) playVideo(true);
                    else playVideo(false);
                }
            }
        });

        // Attached holders start receiving callbacks and get their cover image loaded and shown.
        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof VideoStateListener) {
                    addListener((VideoStateListener) holder);
                }
                if (holder instanceof PostVideoViewHolder) {
                    final PostVideoViewHolder postVideoViewHolder = (PostVideoViewHolder) holder;
                    loadCoverImage(postVideoViewHolder);
                    postVideoViewHolder.thumbView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (postModels == null || postModels.size() <= 0) return;
                RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(view);
                if (holder instanceof VideoStateListener) {
                    removeListener((VideoStateListener) holder);
                }

                // If the active item scrolls off screen, any pending or visible loading indicator
                // is cleared.
                if (currentPosition == recyclerView.getChildAdapterPosition(view)) {
                    hideCover();
                }

                if (holder instanceof PostVideoViewHolder) {
                    ((PostVideoViewHolder) holder).reset();
                }

                // Detaching the holder that owns the player view pauses playback, detaches the
                // view and resets currentPosition, so the next idle scroll can select a new item.
                if (itemView != null && itemView.equals(view)) {
                    releaseVideo();

                }
            }
        });
    }

    /**
     * 设置数据源
     */
    public void setPostModels(List<PostModel> postModels) {
        this.postModels = postModels;
    }

    /**
     * Volume is either fully off or fully on, with the same value on both channels.
     */
    public void setMuted(boolean muted) {
        if (player != null) {
            player.setVolume(muted ? 0 : 1, muted ? 0 : 1);
        }
    }

    public void onPause() {
        isResume = false;
        pauseVideo();
    }

    public void onResume() {
        isResume = true;
        resumePlayback();
    }

    /**
     * Releases view state and audio focus, but not the player itself; only onDestroy releases the
     * player.
     */
    public final void releaseVideo() {
        //释放资源
        resetVideoView();
        AudioFocusHelper.getInstance().abandonAudioFocus(ElnetroApp.appContext);
    }

    public boolean isCurrentPosition(int position) {
        return position == currentPosition;
    }

    /**
     * Divides width by height through DecimalUtils with a scale argument of 2. For example, 720 by
     * 1280 gives 0.5625 before scaling.
     */
    public final float computeAspectRatio(int width, int height) {
        return Float.parseFloat(DecimalUtils.divideDecimal(String.valueOf(width), String.valueOf(height), 2));
    }

    /**
     * Accepts ratios from 0.52 to 0.59 or from 0.46 to 0.48, both ranges inclusive. For example,
     * 0.56 passes, while a square 1.0 or a landscape 1.78 fails.
     */
    public final boolean isNearStandardRatio(float width_height_ratio) {
        return (width_height_ratio <= 0.59F && width_height_ratio >= 0.52F)
                || (width_height_ratio <= 0.48F && width_height_ratio >= 0.46F);
    }

    public final void setMatchParent(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void pauseVideo() {
        if (player != null) {
            logger.error("pauseVideo");
            player.pause();
        }
    }

    public boolean isPlayerPlaying() {
        if (player != null) return player.isPlaying();
        return false;
    }

    /**
     * Does nothing if the chosen position holds a non-video item. It also does nothing if the same
     * holder is still active, so repeated idle scrolls do not restart playback.
     */
    public final void playVideo(boolean bottom) {
        int position = findVisibleItemPosition(bottom);
        RecyclerView.ViewHolder holder = recyclerView.findViewHolderForAdapterPosition(position);
        if (holder != null && !(holder instanceof PostVideoViewHolder)) {
            return;
        }
        PostVideoViewHolder newHolder = (PostVideoViewHolder) holder;
        //更换当前位置
        if (position == currentPosition && itemView != null && newHolder != null && itemView.equals(newHolder.itemView)) {
            //位置不变且指向同一对象。
            return;
        }
        // From here the switch is committed: the player view leaves its old container, and
        // coverView, which still points to the previous holder, is shown again.
        currentPosition = position;
        removeVideoView();//这里不进行view的释放，播放的时候再进行view的add.
        if (coverView != null) coverView.setVisibility(View.VISIBLE);
        // With no playable item on screen, the current video is paused and nothing new is loaded.
        if (currentPosition == -1) {
            pauseVideo();
            return;
        }

        //无效
        if (newHolder == null) {
            // The position qualified, but its holder is not laid out, so the selection is cleared
            // instead of keeping a stale position.
            currentPosition = -1;
            return;
        } else {
            if (currentHolder != null && currentHolder != newHolder) {//新holder
                logger.debug("playVideo == update video item============>");
            }
            currentHolder = newHolder;
        }
        itemView = newHolder.itemView;
        coverView = newHolder.thumbView;
        mediaContainer = newHolder.getVideoPlayView();
        loadingBar = newHolder.loadingView;
        playerView.setPlayer(player.getExoPlayer(), currentPosition);
        //设置url设置可以播放
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) return;
        //这里要区分detail adapter
        int mPosition = position;
        // In a non-detail adapter, any items beyond postModels are treated as one leading item.
        // For example, with 11 adapter items and 10 posts, adapter position 3 maps to post index
        // 2.
        if (!(adapter instanceof PostDetailAdapter)) {
            int otherCount = adapter.getItemCount() - postModels.size();
            if (otherCount > 0) {
                mPosition = mPosition - 1;
            }
        }
        // If the post has no content, no first entry or no URL, the method returns after the
        // switch. The old video stays detached and nothing new plays.
        List<Post.PostContentData> mContentData = postModels.get(mPosition).mContentData;
        if (mContentData == null || mContentData.size() <= 0) return;
        Post.PostContentData postContentData = mContentData.get(0);
        if (postContentData == null) return;
        String videoUrl = postContentData.getUrl();
        if (videoUrl == null) return;
        int width = postContentData.getWidth();
        int height = postContentData.getHeight();
        // Videos near the accepted portrait ratios use resize mode 4; all others, including those
        // with unknown size, use mode 1.
        if (height > 0 && width > 0) {
            float ratio = computeAspectRatio(width, height);
            boolean isNear = isNearStandardRatio(ratio);
            if (isNear) {
                playerView.setResizeMode(4);
            } else {
                playerView.setResizeMode(1);
            }
        } else {
            playerView.setResizeMode(1);
        }
        playerView.onVideoSizeChanged(width, height, 0, 1);
        setMuted(newHolder.soundEnabled);

        // Loops the video and prepares it asynchronously. The view is attached and playback
        // started later from the STATE_READY and onPrepared callbacks.
        player.setUrl(videoUrl);

        player.setLooping(true);
        player.prepare();

        // Shows the loading bar if the player is not ready within one second.
        showCoverDelayed(1000);
    }


    /**
     * 控制视频自动播放范围。
     */
    public final int findVisibleItemPosition(boolean bottom) {
        // The layout manager must be a LinearLayoutManager, or the cast throws.
        int firstPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findFirstVisibleItemPosition();
        int lastPosition = ((LinearLayoutManager) recyclerView.getLayoutManager())
                .findLastVisibleItemPosition();
        // Both bounds are -1 when nothing is laid out, and the method then returns -1.
        if (firstPosition >= 0 && lastPosition >= 0) {
            int[] recyclerLocation = new int[2];
            recyclerView.getLocationInWindow(recyclerLocation);

            // Returns the first qualifying item in scan order, so only one video is chosen even
            // when several are visible.
            if (!bottom) {
                for (int pos = firstPosition; pos <= lastPosition; ++pos) {
                    if (canPlayAt(pos, recyclerLocation)) return pos;
                }
            } else {
                for (int pos = lastPosition; pos >= firstPosition; --pos) {
                    if (canPlayAt(pos, recyclerLocation)) return pos;
                }
            }
        }
        return -1;
    }

    public final int getVisibleVideoHeight(PostVideoViewHolder holder, int[] recyclerLocation) {
        int height = recyclerView.getHeight();//包括padding
        int videoHeight = holder.mediaFrame.getHeight();
        int[] viewLocation = new int[2];
        holder.mediaFrame.getLocationInWindow(viewLocation);
        // start is the bottom edge of the media frame, measured from the top of the RecyclerView
        // in window coordinates.
        int start = viewLocation[1] - recyclerLocation[1] + videoHeight;
        logger.error("video parent Height:" + height);
        int visibleHeight;
        // For a 1000 px list and a 400 px frame: if the frame's top is at -100, start is 300 and
        // 300 px are visible. If its top is at 700, start is 1100, which exceeds the list height,
        // so 400 - 100 = 300 px are visible.
        if (start <= height) {
            visibleHeight = Math.min(start, videoHeight);
        } else {
            visibleHeight = videoHeight - (start - height);
        }
        return visibleHeight;
    }

    public final boolean canPlayAt(int position, int[] recyclerLocation) {
        RecyclerView.ViewHolder viewHolder = recyclerView.findViewHolderForAdapterPosition(position);
        if (viewHolder instanceof PostVideoViewHolder) {
            PostVideoViewHolder holder = (PostVideoViewHolder) viewHolder;
            int height = getVisibleVideoHeight(holder, recyclerLocation);
            int videoHeight = holder.mediaFrame.getHeight();
            // The playback threshold is two-thirds of the frame height. A 400 px frame needs 266
            // px visible, so 300 visible px qualifies.
            int maxVisibleHeight = (int) (videoHeight * 0.6666667F);
            logger.error(position + "video Height:" + videoHeight + ", visibleVideoHeight:" + height + ", canPlayHeight:" + maxVisibleHeight);
            if (height >= maxVisibleHeight) {
                return true;
            }
        }
        return false;
    }

    public final void addVideoView() {
        logger.debug("addVideoView" + isVideoViewAdded + ": mediaContainer=" + mediaContainer);
        // The view is added at most once per container; isVideoViewAdded stops a second addView on
        // a repeated ready callback.
        if (mediaContainer != null && !isVideoViewAdded) {
            mediaContainer.addView(playerView);
            isVideoViewAdded = true;
            if (playerView.isUseTextureView()) {
                playerView.setVisibility(View.VISIBLE);
            }
        }
    }

    public final void removeVideoView() {
        // Removes the view from whatever parent it has, which may be a holder that is no longer
        // current.
        ViewGroup videoParent = (ViewGroup) playerView.getParent();
        if (videoParent == null) return;
        int index = videoParent.indexOfChild(playerView);
        if (index >= 0) {
            logger.debug("removeVideoView  index=" + index);
            videoParent.removeViewAt(index);
            isVideoViewAdded = false;
            // The view is hidden after leaving its container so the next frame does not appear
            // before it is added again.
            playerView.setVisibility(View.INVISIBLE);
        }
    }

    public final void requestAudioFocus() {
        AudioFocusHelper.getInstance().requestAudioFocus(ElnetroApp.appContext);
    }

    public final void resetVideoView() {
        logger.error("resetVideoView== isVideoViewAdded=" + isVideoViewAdded);
        if (isVideoViewAdded) {
            // One specific device model gets a full stop instead of a pause.
            if ("MI 8 SE".equals(Build.MODEL)) {
                player.stop();
            } else {
                pauseVideo();
            }
            // Puts the cover back over the detached slot. Resetting currentPosition to -1 makes
            // the next playVideo treat even the same item as a new selection.
            coverView.setVisibility(View.VISIBLE);
            removeVideoView();
            currentPosition = -1;
            return;
        }
        pauseVideo();
    }

    public void resumePlayback() {
        // Resumes only a video whose view is attached and that is not already playing, and takes
        // audio focus first.
        if (player != null && !player.isPlaying() && isVideoViewAdded) {
            requestAudioFocus();
            player.start();
        }
    }

    public void seekTo(long time) {
        if (player != null)
            player.seekTo(time);
    }

    public final void cancelRunnable(Runnable runnable) {
        // The handler is null while the RecyclerView is detached from the window; nothing is
        // removed then.
        Handler handler = recyclerView.getHandler();
        if (handler != null) handler.removeCallbacks(runnable);
    }

    public final void showCoverDelayed(int delay) {
        // Cancels before reposting, so only the most recent delay is pending.
        cancelRunnable(showCoverRunnable);
        recyclerView.postDelayed(showCoverRunnable, delay);
    }

    public final void hideCover() {
        cancelRunnable(showCoverRunnable);
        if (loadingBar != null) loadingBar.setVisibility(View.GONE);
    }

    public final void setCoverAspectRatio(PostVideoViewHolder holder, Post.PostContentData postContentData) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.thumbView.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        holder.thumbView.setLayoutParams(layoutParams);
        // Width over height as a float, e.g. 1280 by 720 gives about 1.78. The cover then wraps
        // its height to keep that shape.
        float cover_scale = postContentData.getWidth() * 1f / postContentData.getHeight();
        holder.thumbView.setAspectRatio(cover_scale);
    }

    public final void loadCoverImage(PostVideoViewHolder holder) {
        int position = recyclerView.getChildAdapterPosition(holder.itemView);
        // Skips holders that have no adapter position yet, and any call before post data is set.
        if (position == -1 || postModels == null || postModels.size() <= 0) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        // Applies the same one-item offset as playVideo for non-detail adapters with extra items.
        if (adapter != null && !(adapter instanceof PostDetailAdapter) && adapter.getItemCount() - postModels.size() > 0) {
            position = position - 1;
        }
        PostModel model = postModels.get(position);
        if (model != null) {
            Post mPost = model.mPost;
            Post.PostContentData postContentData = model.mContentData.get(0);
            // Posts read from the database use their stored cover URL as is. Others get a snapshot
            // query suffix that includes the content width.
            String cover_url = mPost.getCover_url() + "?x-oss-process=video/snapshot,t_0,f_jpg,h_0,w_" + postContentData.getWidth();
            if (mPost.isFromDb) {
                cover_url = mPost.getCover_url();
            }
            int width = postContentData.getWidth();
            int height = postContentData.getHeight();
            // Near-standard portrait covers fill their parent's height; other sizes, and unknown
            // sizes, keep their own aspect ratio.
            if (height > 0 && width > 0) {
                float ratio = computeAspectRatio(width, height);
                boolean isNear = isNearStandardRatio(ratio);
                if (isNear) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) holder.thumbView.getLayoutParams();
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    holder.thumbView.setLayoutParams(layoutParams);
                } else {
                    setCoverAspectRatio(holder, postContentData);
                }
            } else {
                setCoverAspectRatio(holder, postContentData);
            }
            // With an empty cover URL, layout is still adjusted but no image is requested.
            if (TextUtils.isEmpty(mPost.getCover_url())) {
                return;
            }
            // Passes the old controller so Fresco can reuse it for the recycled view.
            AbstractDraweeController draweeController = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestFactory.createImageRequest(cover_url))
                    .setOldController(holder.thumbView.getController())
                    .build();
            holder.thumbView.setController(draweeController);
        }
    }

    /**
     * Skips duplicates, because a holder can be reattached several times while it stays
     * registered.
     */
    public final void addListener(VideoStateListener listener) {
        if (listeners != null && !listeners.contains(listener))
            listeners.add(listener);
    }

    public final void removeListener(VideoStateListener listener) {
        if (listeners != null)
            listeners.remove(listener);
    }

    /**
     * Final teardown: the player is released and listeners becomes null, so this delegate cannot
     * play again afterwards.
     */
    public void onDestroy() {
        //释放音频焦点
        AudioFocusHelper.getInstance().abandonAudioFocus(ElnetroApp.appContext);
        Handler handler = recyclerView.getHandler();
        if (handler != null) handler.removeCallbacks(hideCoverRunnable);
        if (playerView != null)
            playerView.setPlayer(null, -1);

        // Clears the list before nulling it; later add and remove calls then do nothing because of
        // their null checks.
        listeners.clear();
        listeners = null;
        player.release();
    }

    //InterFace
    public interface VideoStateListener {
        /**
         * position is the delegate's currentPosition, so each holder can tell whether the progress
         * belongs to its own item.
         */
        void onProgress(long progress, int position, long bufferPosition);

        /**
         * Receives true when the player's reported state equals 1, and false for any other state.
         */
        void onPlayingChanged(boolean playing);
    }
}

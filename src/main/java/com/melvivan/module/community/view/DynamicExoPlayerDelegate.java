/*
 * Plays one muted, looping video at a time inside a vertically scrolling RecyclerView of posts,
 * reusing one player and one player view that are moved between item holders. When scrolling
 * stops, playVideo picks the first (or, at the end of the list, the last) video holder with at
 * least about two thirds of its media frame on screen, points the player at that item's first
 * content URL and prepares it. Player callbacks then carry the work on: the ready state attaches
 * the player view to the holder's container, preparation starts playback when resumed, and a
 * rendering event hides the cover image. The fields for the current holder are shared by all these
 * callbacks, and nothing plays until onResume has set isResume.
 */
package com.melvivan.module.community.view;

import android.content.Context;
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
import com.melvivan.application.MelviVanApp;
import com.melvivan.engine.exo.ExoMediaPlay;
import com.melvivan.engine.voice.AudioFocusManager;
import com.melvivan.module.community.adpater.PostDetailAdapter;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.http.topic.model.Post;
import com.melvivan.module.community.view.playerview.VideoPlayerView;
import com.melvivan.module.community.viewholder.PostVideoViewHolder;
import com.melvivan.utils.BigDecimalUtils;
import com.melvivan.utils.FrescoUtil;
import com.melvivan.utils.LogUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DynamicExoPlayerDelegate {
    /**
     * The single player for the whole list; it is prepared again with a new data source each time
     * the playing item changes.
     */
    private ExoMediaPlay mVideoPlay;
    /**
     * The single view that renders mVideoPlay; it is detached from one holder's container and
     * attached to another rather than created per item.
     */
    private VideoPlayerView mPlayerView;
    /**
     * Item view of the holder currently chosen to play; compared with detached views to know when
     * the playing item leaves the screen.
     */
    private View viewHolderParent;
    private FrameLayout mediaContainer;
    private PostVideoViewHolder mPreViewHolder;
    /**
     * Adapter position of the chosen item, or -1 when nothing is chosen.
     */
    private int playPosition = -1;
    /**
     * Post data indexed by list position; adapter positions may be one higher than these indices,
     * see updateCover and playVideo.
     */
    private List<PostModel> mediaList;
    private ProgressBar mLoadingView;
    private View mediaCoverImage;
    /**
     * True only while mPlayerView is a child of mediaContainer; set in addVideoView and cleared in
     * removeVideoView.
     */
    private boolean isVideoViewAdded;
    private RecyclerView mRecyclerView;
    private Context mContext;
    /**
     * Mirrors the host's lifecycle through onResume and onPause; starts false, so prepared videos
     * stay paused until onResume is called.
     */
    private boolean isResume;
    /**
     * Position recorded when a cover hide is scheduled, so the delayed task can tell whether
     * playback moved to another item meanwhile.
     */
    private int currCachePlayPosition = -1;
    /**
     * Holders that implement OnVideoPlayerListener, added when attached and removed when detached;
     * set to null by release, which is why the callbacks check it.
     */
    private List<OnVideoPlayerListener> mPlayerListeners = new ArrayList<>(2);
    private final LogUtils log = new LogUtils("DynamicExoPlayerDelegate");
    /**
     * Posted with a delay so short buffering does not flash the spinner; cancelled by
     * hideLoadingView and showLoadingView before any repost.
     */
    private final Runnable mShowLoadingRunning = new Runnable() {
        @Override
        public void run() {
            if (mLoadingView != null) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
        }
    };


    /**
     * The application context is kept so the player and view do not hold the creating context;
     * volume starts at zero so videos begin muted.
     */
    DynamicExoPlayerDelegate(Context context, RecyclerView recyclerView) {
        mContext = context.getApplicationContext();
        mVideoPlay = new ExoMediaPlay(mContext);
        mVideoPlay.setVolume(0, 0);
        mPlayerView = new VideoPlayerView(mContext);
        setupPlayViewParams(mPlayerView);
        mPlayerView.setResizeMode(4);
        mRecyclerView = recyclerView;
        registerListener();
    }

    private void setOnVideoPlayerListener(OnVideoPlayerListener listener) {
        // Duplicates are ignored, so a holder reattached without a detach is still notified once
        // per event.
        if (mPlayerListeners != null && !mPlayerListeners.contains(listener)) {
            mPlayerListeners.add(listener);
        }
    }

    private void removeOnVideoPlayerListener(OnVideoPlayerListener listener) {
        if (mPlayerListeners != null) {
            mPlayerListeners.remove(listener);
        }
    }

    void setMediaList(List<PostModel> list) {
        mediaList = list;
    }

    private void setupPlayViewParams(View view) {
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void registerListener() {
        mVideoPlay.setListener(new ExoMediaPlay.Listener() {
            @Override
            public void onPrepared() {
                // Starts only when the view is attached and the screen is resumed; otherwise a
                // later resumeVideo call starts it.
                if (isVideoViewAdded && isResume) {
                    mVideoPlay.start();
                }
                log.d("onPrepared ==");
            }

            @Override
            public void onCompletion() {
                log.d("onCompletion ==");
            }

            @Override
            public void onSeekComplete() {
                log.d("onSeekComplete ==");
            }

            @Override
            public void onStateReady() {
                log.d("onStateReady = isResume =" + isResume);
                // Becoming ready while paused, for example after onPause, pauses the player
                // instead of taking audio focus.
                if (isResume) {
                    requestAudioFocus();
                } else {
                    pauseVideo();
                }
            }

            @Override
            public void onVideoSizeChanged(int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio) {
                log.d("onVideoSizeChanged ==" + width + "; height=" + height);
            }

            @Override
            public boolean onError(int what, int extra, Exception error) {
                log.d("onError ==" + error);
                return false;
            }

            @Override
            public boolean onInfo(int what, int extra) {
                log.d("onInfo ==" + what + "==" + extra);
                // When info code 3 arrives while the cover still shows, the position is cached and
                // the cover is hidden 20 ms later, but only if the same item is still playing.
                if (what == 3) {
                    if (mediaCoverImage != null && mediaCoverImage.getVisibility() == View.VISIBLE) {
                        currCachePlayPosition = playPosition;
                        mRecyclerView.postDelayed(hideCoverRunnable, 20);
                    }
                }
                return false;
            }

            @Override
            public void onStateChanged(int playbackState) {
                // State changes are ignored until a media list has been set.
                if (mediaList == null || mediaList.size() <= 0) {
                    return;
                }
                switch (playbackState) {
                    case 2: // buffering
                        log.e("onPlayerStateChanged: Buffering video.");
                        // The spinner is scheduled only if it is hidden, and appears after 500 ms
                        // unless the ready state cancels it first.
                        if (mLoadingView != null && mLoadingView.getVisibility() == View.GONE) {
                            showLoadingView(500);
                        }
                        break;
                    case 4: // ended
                        log.e("onPlayerStateChanged: Video ended.");
                        break;
                    case 3: // ready
                        log.e("onPlayerStateChanged: Ready to play." + isVideoViewAdded);
                        hideLoadingView();
                        // The player view is attached only once the first frame can be ready, so
                        // the cover stays in front of an empty surface until then.
                        if (!isVideoViewAdded) {
                            addVideoView();
                        }
                        break;
                }
            }

            @Override
            public void onPlayStateChange(int st) {
                if (null != mPlayerListeners) {
                    for (OnVideoPlayerListener listener : mPlayerListeners) {
                        // A raw state of 1 is forwarded as true and every other value as false.
                        listener.onPlayStateChange(1 == st);
                    }
                }
            }

            @Override
            public void onProgressUpdate(long currentDuration, long bufferedPosition) {
                log.v("onProgressUpdate==" + currentDuration + ": bufferedPosition=" + bufferedPosition);
                if (null != mPlayerListeners) {
                    for (OnVideoPlayerListener listener : mPlayerListeners) {
                        // playPosition is passed so each holder can tell whether the update is for
                        // its own item.
                        listener.onProgressUpdate(currentDuration, playPosition, bufferedPosition);
                    }
                }
            }
        });

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (null == mediaList || mediaList.size() <= 0) {
                    return;
                }
                // Selection runs only once scrolling settles; when the list cannot scroll further
                // down, the search runs bottom up so the last visible video wins.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (!recyclerView.canScrollVertically(1)) {
                        playVideo(true);
                    } else {
                        playVideo(false);
                    }
                }
            }
        });

        mRecyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if (holder instanceof OnVideoPlayerListener) {
                    setOnVideoPlayerListener(((OnVideoPlayerListener) holder));
                }
                // A freshly attached video holder always shows its cover and gets its sizing and
                // image refreshed, since it may be recycled from another post.
                if (holder instanceof PostVideoViewHolder) {
                    final PostVideoViewHolder viewHolder = (PostVideoViewHolder) holder;
                    updateCover(viewHolder);
                    viewHolder.mCoverSdv.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                if (mediaList == null || mediaList.size() <= 0) {
                    return;
                }
                RecyclerView.ViewHolder holder = mRecyclerView.getChildViewHolder(view);
                if (holder instanceof OnVideoPlayerListener) {
                    removeOnVideoPlayerListener(((OnVideoPlayerListener) holder));
                }
                // Hides the spinner when the detached item is the chosen one, so a pending delayed
                // show is also cancelled.
                if (playPosition == mRecyclerView.getChildAdapterPosition(view)) {
                    hideLoadingView();
                }

                if (holder instanceof PostVideoViewHolder) {
                    ((PostVideoViewHolder) holder).resetPlayerState();
                }

                // Only the holder that currently hosts the player triggers a reset and the release
                // of audio focus.
                if (viewHolderParent != null && viewHolderParent.equals(view)) {
                    onViewDetach();
                }
            }
        });
    }

    private void onViewDetach() {
        resetVideoView();
        AudioFocusManager.getInstance().abandonAudioFocus(MelviVanApp.sContext);
    }

    private void showLoadingView(int delayMills) {
        // Removing first keeps at most one pending show at a time.
        removeRunnable(mShowLoadingRunning);
        mRecyclerView.postDelayed(mShowLoadingRunning, delayMills);
    }

    private void hideLoadingView() {
        removeRunnable(mShowLoadingRunning);
        if (mLoadingView != null) {
            mLoadingView.setVisibility(View.GONE);
        }
    }

    private void removeRunnable(Runnable r) {
        // getHandler returns null while the RecyclerView is not attached to a window, in which
        // case nothing is removed.
        Handler handler = mRecyclerView.getHandler();
        if (null != handler) {
            handler.removeCallbacks(r);
        }
    }

    private void requestAudioFocus() {
        AudioFocusManager.getInstance().requestAudioFocus(MelviVanApp.sContext);
    }

    private void updateCover(final PostVideoViewHolder viewHolder) {
        // A position of -1 means the holder is not bound to an adapter item yet.
        int currPosition = mRecyclerView.getChildAdapterPosition(viewHolder.itemView);
        if (currPosition == -1) {
            return;
        }
        if (mediaList == null || mediaList.size() <= 0) {
            return;
        }
        RecyclerView.Adapter adapter = mRecyclerView.getAdapter();
        // For adapters other than PostDetailAdapter that have more items than the list, one extra
        // item is assumed to sit before the posts, so adapter position 3 maps to list index 2.
        if (adapter != null && !(adapter instanceof PostDetailAdapter) && adapter.getItemCount() > mediaList.size()) {
            currPosition = currPosition - 1;
        }
        PostModel model = mediaList.get(currPosition);
        if (model != null) {
            Post mPost = model.mPost;
            Post.PostContentData shortVideoItemData = model.mContentData.get(0);
            // By default the cover URL gets a query built from the video width; posts loaded from
            // the database use the stored cover URL as is.
            String coverUrl = mPost.getCover_url() + "?x-oss-process=video/snapshot,t_0,f_jpg,h_0,w_" + shortVideoItemData.getWidth();
            if (mPost.isFromDb)
                coverUrl = mPost.getCover_url();
            int w = shortVideoItemData.getWidth();
            int h = shortVideoItemData.getHeight();
            // Full screen shaped videos stretch the cover to the parent height; other shapes, or
            // missing sizes, size it by aspect ratio.
            if (h > 0 && w > 0) {
                float ratio = getRatio(w, h);
                boolean isFullScreen = isFullScreenRatio(ratio);
                if (isFullScreen) {
                    FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) viewHolder.mCoverSdv.getLayoutParams();
                    layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
                    viewHolder.mCoverSdv.setLayoutParams(layoutParams);
                } else {
                    setCoverHeight(viewHolder, shortVideoItemData);
                }
            } else {
                setCoverHeight(viewHolder, shortVideoItemData);
            }
            // Sizing is still applied when the cover URL is empty, but no image request is made.
            if (TextUtils.isEmpty(mPost.getCover_url()))
                return;

            AbstractDraweeController ctrl = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(FrescoUtil.getImageRequest(coverUrl))
                    .setOldController(viewHolder.mCoverSdv.getController())
                    .build();
            viewHolder.mCoverSdv.setController(ctrl);
        }
    }

    private void setCoverHeight(PostVideoViewHolder viewHolder, Post.PostContentData shortVideoItemData) {
        FrameLayout.LayoutParams layoutParams =
                (FrameLayout.LayoutParams) viewHolder.mCoverSdv.getLayoutParams();
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        viewHolder.mCoverSdv.setLayoutParams(layoutParams);
        // With WRAP_CONTENT height the drawee derives the height from this width to height ratio,
        // e.g. 1920 by 1080 gives 1.78.
        viewHolder.mCoverSdv.setAspectRatio((float) shortVideoItemData.getWidth() / (float) shortVideoItemData.getHeight());
    }

    private void playVideo(boolean isEndOfList) {
        int targetPosition = findPlayVideoItemPosition(isEndOfList);

        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(targetPosition);
        // A non-video holder at the target leaves all state as it is; a null holder is handled
        // further down.
        if (null != holder && !(holder instanceof PostVideoViewHolder)) {
            return;
        }
        final PostVideoViewHolder videoHolder = (PostVideoViewHolder) holder;
        // Returns early when the same item is already bound, so an idle scroll that keeps the same
        // video does not restart it.
        if (targetPosition == playPosition && viewHolderParent != null && videoHolder != null &&
                viewHolderParent.equals(videoHolder.itemView)) {
            return;
        }

        playPosition = targetPosition;
        // The previous item's player view is removed and its cover shown before the new item is
        // set up.
        removeVideoView();
        if (null != mediaCoverImage) {
            mediaCoverImage.setVisibility(View.VISIBLE);
        }
        if (playPosition == -1) {
            pauseVideo();
            return;
        }
        if (videoHolder == null) {
            // The target is not laid out, so the choice is cleared rather than kept without a
            // holder.
            playPosition = -1;
            return;
        }

        if (mPreViewHolder != null && mPreViewHolder != videoHolder) {
            log.d("playVideo == update video item============>");
        }
        mPreViewHolder = videoHolder;
        viewHolderParent = videoHolder.itemView;
        mediaCoverImage = videoHolder.mCoverSdv;
        mediaContainer = videoHolder.getVideoContainer();
        mLoadingView = videoHolder.mLoadingPb;
        // Binds the shared player to the view together with the position that is now playing.
        mPlayerView.setPlayer(mVideoPlay.getExoPlayer(), playPosition);

        RecyclerView.Adapter mAdapter = mRecyclerView.getAdapter();
        if (null == mAdapter) {
            return;
        }
        boolean isDetail = mAdapter instanceof PostDetailAdapter;
        int videoPosition = targetPosition;
        // Same one item offset as in updateCover, so both resolve the same post for a position.
        if (!isDetail && mAdapter.getItemCount() > mediaList.size()) {
            videoPosition = videoPosition - 1;
        }
        List<Post.PostContentData> contentDataList = mediaList.get(videoPosition).mContentData;

        if (null == contentDataList || contentDataList.size() <= 0) {
            return;
        }
        Post.PostContentData shortVideoItemData = contentDataList.get(0);

        if (shortVideoItemData != null) {
            String videoUrl = shortVideoItemData.getUrl();
            int videoWidth = shortVideoItemData.getWidth();
            int videoHeight = shortVideoItemData.getHeight();
            if (videoUrl != null) {
                // Full screen shaped videos use resize mode 4 and all others, including those with
                // unknown size, use mode 1.
                if (videoHeight > 0 && videoWidth > 0) {
                    float ratio = getRatio(videoWidth, videoHeight);
                    boolean isFullScreen = isFullScreenRatio(ratio);
                    if (isFullScreen) {
                        mPlayerView.setResizeMode(4);
                    } else {
                        mPlayerView.setResizeMode(1);
                    }
                } else {
                    mPlayerView.setResizeMode(1);
                }
                mPlayerView.updateAspectRatio(videoWidth, videoHeight, 0, 1.0f);

                // Each holder keeps its own mute flag, so the shared player takes that holder's
                // volume before preparing.
                mute(videoHolder.isMute);
                mVideoPlay.setDataSource(videoUrl);
                mVideoPlay.setLooping(true);
                mVideoPlay.prepareAsync();
                // The spinner shows only if preparing takes longer than one second; the ready
                // state hides it.
                showLoadingView(1000);
            }
        }
    }

    private float getRatio(int w, int h) {
        // Width over height as a two decimal number, e.g. 1080 by 1920 gives 0.56.
        return Float.parseFloat(BigDecimalUtils.divTwo(String.valueOf(w), String.valueOf(h), 2));
    }

    private int findPlayVideoItemPosition(boolean isEndOfList) {
        // Assumes a LinearLayoutManager; a null layout manager throws here.
        int firstVisibleItemPosition = ((LinearLayoutManager) Objects.requireNonNull(mRecyclerView.getLayoutManager())).findFirstVisibleItemPosition();
        int lastVisibleItemPosition = ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (firstVisibleItemPosition < 0 || lastVisibleItemPosition < 0) {
            return -1;
        }
        int[] location = new int[2];
        // The RecyclerView's window position is taken once and reused for every candidate item.
        mRecyclerView.getLocationInWindow(location);

        if (isEndOfList) {
            for (int i = lastVisibleItemPosition; i >= firstVisibleItemPosition; i--) {

                if (isVideoCanPlay(i, location)) {
                    return i;
                }
            }
        } else {
            for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
                if (isVideoCanPlay(i, location)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * 判断视频是否可以开始播放{可见高度是否达到三分之二}
     *
     * @param i        向前或者向后循环的position
     * @param location 当前rv在屏幕的(x,y)轴上的位置
     */
    private boolean isVideoCanPlay(int i, int[] location) {
        boolean result = false;
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(i);
        if (holder instanceof PostVideoViewHolder) {
            final PostVideoViewHolder videoHolder = (PostVideoViewHolder) holder;
            int visibleVideoHeight = getVisibleVideoHeight(videoHolder, location);
            // Two thirds of the media frame height, e.g. 400 for a 600 pixel frame.
            int minPlayHeight = (int) (videoHolder.mMediaFrameLayout.getHeight() * 0.66666667f);
            log.e(i + "video Height:" + videoHolder.mMediaFrameLayout.getHeight()
                    + ", visibleVideoHeight:" + visibleVideoHeight + ", canPlayHeight:" + minPlayHeight);
            if (visibleVideoHeight >= minPlayHeight) {
                result = true;
            }
        }
        return result;
    }

    private int getVisibleVideoHeight(PostVideoViewHolder videoHolder, int[] location) {
        int parentHeight = mRecyclerView.getHeight();
        int itemHeight = videoHolder.mMediaFrameLayout.getHeight();
        int src[] = new int[2];
        videoHolder.mMediaFrameLayout.getLocationInWindow(src);
        // Bottom of the media frame measured from the RecyclerView top, e.g. a frame 600 high
        // starting 700 below the top of a 1000 high list gives 1300.
        int currentHeight = src[1] - location[1] + itemHeight;
        log.e("video parent Height:" + parentHeight);
        if (currentHeight <= parentHeight) {
            return Math.min(currentHeight, itemHeight);
        } else {
            // Subtracts the part below the list, e.g. 600 - (1300 - 1000) = 300 visible, which is
            // below the 400 needed; a frame starting 200 above the top gives min(400, 600) = 400
            // through the branch above.
            return itemHeight - (currentHeight - parentHeight);
        }
    }

    private void removeVideoView() {
        ViewGroup parent = (ViewGroup) mPlayerView.getParent();
        if (parent == null) {
            return;
        }

        int index = parent.indexOfChild(mPlayerView);
        // The flag and visibility change only when the view was really a child of its parent.
        if (index >= 0) {
            log.d("removeVideoView " + " index=" + index);
            parent.removeViewAt(index);
            isVideoViewAdded = false;
            mPlayerView.setVisibility(View.INVISIBLE);
        }
    }


    private void addVideoView() {
        log.d("addVideoView" + isVideoViewAdded + ": mediaContainer=" + mediaContainer);
        if (mediaContainer != null && !isVideoViewAdded) {
            mediaContainer.addView(mPlayerView);
            isVideoViewAdded = true;
            // The view is made visible again only when it uses a texture view; otherwise it keeps
            // the visibility set on removal.
            if (mPlayerView.isUserTextureView()) {
                mPlayerView.setVisibility(View.VISIBLE);
            }
        }
    }

    void stopVideo() {
        resetVideoView();
    }

    void seek(long position) {
        if (mVideoPlay != null) {
            mVideoPlay.seekTo(position);
        }
    }

    private void resetVideoView() {
        log.e("resetVideoView== isVideoViewAdded=" + isVideoViewAdded);
        // With the view attached, playback is halted, the cover restored, the view removed and the
        // choice cleared, so the next idle scroll picks an item again; on one specific device
        // model the player is stopped instead of paused.
        if (isVideoViewAdded) {
            String defPhone = "MI 8 SE";
            if (defPhone.equals(Build.MODEL)) {
                mVideoPlay.stop();
            } else {
                pauseVideo();
            }
            mediaCoverImage.setVisibility(View.VISIBLE);
            removeVideoView();
            playPosition = -1;
        } else {
            pauseVideo();
        }
    }

    private final Runnable hideCoverRunnable = new Runnable() {
        @Override
        public void run() {
            // Skips the hide if another item was chosen or the view was removed within the 20 ms
            // delay.
            if (currCachePlayPosition == playPosition && isVideoViewAdded) {
                mediaCoverImage.setVisibility(View.GONE);
            }
        }
    };

    /**
     * Call once when the list is no longer used: afterwards the listener list is null and the
     * player is released, so no other method should be called.
     */
    public void release() {
        AudioFocusManager.getInstance().abandonAudioFocus(MelviVanApp.sContext);
        Handler handler = mRecyclerView.getHandler();
        if (null != handler) {
            handler.removeCallbacks(hideCoverRunnable);
        }

        if (mPlayerView != null) {
            mPlayerView.setPlayer(null, -1);
        }

        mPlayerListeners.clear();
        mPlayerListeners = null;
        mVideoPlay.release();
    }

    public boolean isPlaying() {
        if (mVideoPlay != null) {
            return mVideoPlay.isPlaying();
        }
        return false;
    }

    /**
     * Sets the flag before resuming so a video that becomes ready later also starts.
     */
    public void onResume() {
        this.isResume = true;
        resumeVideo();
    }

    public void onPause() {
        this.isResume = false;
        pauseVideo();
    }

    void pauseVideo() {
        if (mVideoPlay != null) {
            log.e("pauseVideo");
            mVideoPlay.pause();
        }
    }

    void resumeVideo() {
        // Starts only an attached, not yet playing video, and takes audio focus first.
        if (mVideoPlay != null && !mVideoPlay.isPlaying() && isVideoViewAdded) {
            AudioFocusManager.getInstance().requestAudioFocus(MelviVanApp.sContext);
            mVideoPlay.start();
        }
    }

    public void mute(boolean isMute) {
        if (mVideoPlay != null) {
            // Volume is either fully off or fully on, for both channels.
            float vol = isMute ? 0.0f : 1.0f;
            mVideoPlay.setVolume(vol, vol);
        }
    }

    public boolean isCheckItem(int position) {
        // Lets holders check whether their position is the chosen one, which is -1 when nothing is
        // chosen.
        return position == playPosition;
    }

    /**
     * Implemented by view holders, which are registered automatically when attached to the
     * RecyclerView.
     */
    public interface OnVideoPlayerListener {
        void onProgressUpdate(long currentDuration, int playPosition, long bufferedPosition);

        void onPlayStateChange(boolean isPlay);
    }

    private boolean isFullScreenRatio(float ratio) {
        // Two ranges count as full screen, 0.52 to 0.59 and 0.46 to 0.48, e.g. 0.56 for 1080 by
        // 1920 and 0.46 for 1080 by 2340; 0.50 falls in neither.
        return ratio <= 0.59f && ratio >= 0.52f || ratio <= 0.48f && ratio >= 0.46f;
    }
}

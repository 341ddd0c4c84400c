/*
 * Shows a video post. Playback is owned by the DynamicExoRecyclerView handed to the constructor,
 * and this holder only mirrors it and sends it commands. The player reports through
 * VideoStateListener: onProgress moves the seek bar and time labels for this holder's
 * videoPosition unless a drag is in progress, and onPlayingChanged reveals the play icon after a
 * pause the user started by tapping. Tapping the video either releases playback or calls playNext,
 * and dragging the seek bar ends in seekTo. bindVideo stores the adapter and position, turns sound
 * on and resets the controls.
 */
package com.melvivan.module.community.viewholder;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvivan.R;
import com.melvivan.module.community.adpater.PostDetailAdapter;
import com.melvivan.module.community.data.PostModel;
import com.melvivan.module.community.view.DynamicExoRecyclerView;
import com.melvivan.module.community.view.ShortVideoSeekBar;

import java.util.Locale;

import com.melvivan.utils.SafeOnClickListener;
import unnamed.RecyclerVideoDelegate;

public class PostVideoViewHolder extends PostItemDetailViewHolder implements PostDetailAdapter.AttachableHolder, RecyclerVideoDelegate.VideoStateListener {
    /**
     * Stays -1 until bindVideo; while it is -1, onProgress ignores every update.
     */
    public int videoPosition = -1;
    /**
     * Set only when a tap pauses playback, and consumed by the next non-playing callback. Attach
     * and detach clear it.
     */
    public boolean pendingShow=false;
    public boolean soundEnabled;
    public FrameLayout videoPlayView;

    public DynamicExoRecyclerView exoRecyclerView;

    /**
     * True from onSeekStarted to onSeekFinished, so the player's progress does not overwrite the
     * drag.
     */
    public boolean seeking;
    public ShortVideoSeekBar seekBar;
    public SimpleDraweeView thumbView;
    public ImageView playStateView;
    public RelativeLayout timeContainer;
    public TextView currentTimeView;
    public TextView totalTimeView;
    public ProgressBar loadingView;

    public PostDetailAdapter detailAdapter;
    public ImageView soundView;
    public boolean attached;

    public PostVideoViewHolder(View itemView,RecyclerView recyclerView) {
        super(itemView);
        // exoRecyclerView stays null unless the given list is a DynamicExoRecyclerView. It is
        // assigned after super(), so initViews must not use it directly.
        if(recyclerView instanceof DynamicExoRecyclerView){
            exoRecyclerView=(DynamicExoRecyclerView)recyclerView;
        }
    }

    @Override
    public void onProgress(long position, int pos, long videoDuration) {
        if(videoPosition!=-1 && videoPosition == pos
                && !seeking){
            // Milliseconds become seconds. For example, a duration of 65000 sets a max of 65, and
            // a position of 12500 sets progress 12.5 and the label 00:12.
            seekBar.setMaxValue(videoDuration / 1000f);
            seekBar.setCurrentProgress((position * 1f) / 1000f);
            updateTimeLabels((int)(position / 1000));
        }
    }

    public void reset() {
        if (seekBar != null) {
            seekBar.setCurrentProgress(0f);
        }
        if (playStateView != null) {
            hidePlayState();
            // hidePlayState puts the icon back into the hidden pose that the reveal animation
            // starts from.
            playStateView.setVisibility(View.INVISIBLE);
        }
        updateTimeLabels(0);
    }

    @Override
    public void onPlayingChanged(boolean playing) {
        if(playStateView==null){
            return;
        }
        if(playing){
            playStateView.setVisibility(View.INVISIBLE);
            hidePlayState();
        }else {
            if(pendingShow){
                pendingShow=false;
                playStateView.setVisibility(View.VISIBLE);
                // Animates from hidePlayState's scale 2 and alpha 0 to full size and opacity over
                // 100 ms.
                playStateView.animate()
                        .scaleY(1f).scaleX(1f)
                        .alpha(1)
                        .setDuration(100)
                        .setInterpolator(new AccelerateInterpolator())
                        .start();
            }
        }
    }

    @Override
    public void initViews() {
        initPlayControls();
        soundView = itemView.findViewById(R.id.sound_iv);
        videoPlayView = itemView.findViewById(R.id.video_play_view);
        // The base initViews does not run, so the media frame comes from the video layout's id.
        mediaFrame=itemView.findViewById(R.id.item_post_media_mfl);
        thumbView=itemView.findViewById(R.id.thumbImage);

        videoPlayView.setOnClickListener(new SafeOnClickListener() {
            @Override
            public void onViewClick(View v) {
                // Taps are ignored unless the player list exists and reports this position as
                // playable.
                if(exoRecyclerView==null || !exoRecyclerView.isPositionPlayable(videoPosition)){
                    return;
                }

                if(exoRecyclerView.isPlaying()){
                    // Flags the upcoming onPlayingChanged(false) to reveal the play icon.
                    pendingShow=true;
                    if(seekBar.getVisibility() == View.VISIBLE)
                        seekBar.pauseAndShow();
                    exoRecyclerView.releasePlayback();
                }else {
                    if(seekBar.getVisibility() == View.VISIBLE)
                        seekBar.resumeAndHide();
                    exoRecyclerView.playNext();

                }
            }
        });

    }

    public final void initPlayControls(){
        timeContainer = itemView.findViewById(R.id.time_container);
        // The time labels stay hidden until the seek bar is touched.
        timeContainer.setVisibility(View.GONE);

        seekBar = itemView.findViewById(R.id.item_short_video_play_seek_bar);
        loadingView = itemView.findViewById(R.id.loading);

        playStateView = itemView.findViewById(R.id.play_state_iv);
        currentTimeView = itemView.findViewById(R.id.current);
        totalTimeView = itemView.findViewById(R.id.total);

        seekBar.setVideoSeekBarListener(new ShortVideoSeekBar.SeekBarListener() {
            @Override
            public void onTouchDown() {
                timeContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onTouchUp() {
                timeContainer.setVisibility(View.GONE);
                // Lifting the finger resumes playback if the bar was left in its paused state.
                if (seekBar.isPaused()) {
                    seekBar.setPauseState(false);
                    exoRecyclerView.playNext();
                }
            }

            @Override
            public void onSeekFinished() {
                if (seeking) {
                    // Converts seconds back to milliseconds; for example, 12.5 seeks to 12500.
                    exoRecyclerView.seekTo((long) (seekBar.getCurrentProgress() * 1000f));
                }
                seeking = false;
            }

            @Override
            public void onProgressChanged(float value) {
                updateTimeLabels((int) value);
            }

            @Override
            public void onSeekStarted() {
                seeking = true;
            }
        });
    }
    /**
     * Formats mm:ss without wrapping the minutes, so 3725 seconds shows as 62:05. The total comes
     * from the seek bar's current max.
     */
    public final void updateTimeLabels(int currentPosition) {
        int maxValue =(int) seekBar.getMaxValue();
        if (currentTimeView != null) {
            String currentTime = String.format(Locale.US, "%02d:%02d",
                    (currentPosition / 60), (currentPosition % 60));
            currentTimeView.setText(currentTime);
            String endTime = String.format(Locale.US, "%02d:%02d",
                    (maxValue / 60), (maxValue % 60));
            totalTimeView.setText(endTime);
        }
    }

    public final void hidePlayState(){
        playStateView.setVisibility(View.INVISIBLE);
        playStateView.setAlpha(0f);
        playStateView.setScaleX(2f);
        playStateView.setScaleY(2f);
    }

    @Override
    public void onDetached(RecyclerView.ViewHolder holder) {
        // Detaching adds this holder to the adapter and attaching removes it. The adapter comes
        // from bindVideo.
        detailAdapter.addHolder(this);
        attached=false;
        pendingShow=false;
    }

    @Override
    public void onAttached(RecyclerView.ViewHolder holder) {
        attached=true;
        detailAdapter.removeHolder(this);
        pendingShow=false;
    }

    /**
     * Left empty, so playback is not paused from this holder.
     */
    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    public void bindVideo(Context context, PostModel postModel, int position,
                     PostDetailAdapter adapter,int coverPosition,RecyclerView recyclerView){
        this.detailAdapter=adapter;
        this.videoPosition=position;
        timeContainer.setVisibility(View.GONE);

        // Every bind turns sound back on and selects the sound icon.
        soundEnabled = true;

        soundView.setSelected(true);
        // The click handler captures the list passed to this bind.
        soundView.setOnClickListener(v -> onSoundClick(recyclerView,v));
        Log.d("PostVideoViewHolder","data =="+postModel.mContentData.get(0));
        // Runs after videoPosition is updated, so progress left from the previous video is
        // cleared.
        reset();
    }

    public final void onSoundClick(RecyclerView recyclerView,View view){
        // The same flag drives both setAutoPlay on the list and the icon's selected state.
        soundEnabled = !soundEnabled;
        if(recyclerView instanceof DynamicExoRecyclerView ){
            DynamicExoRecyclerView dynamicRecyclerView=(DynamicExoRecyclerView)recyclerView;
            dynamicRecyclerView.setAutoPlay(soundEnabled);
        }
        setSoundSelected(soundEnabled);
        onSoundChanged();
    }

    public final void onSoundChanged() {

    }

    /**
     * Receives soundEnabled, so the selected state means sound is on.
     */
    public final void setSoundSelected(boolean isMute) {
        soundView.setSelected(isMute);
    }

    /**
     * Returns the container whose taps toggle playback.
     */
    public FrameLayout getVideoPlayView() {
        return videoPlayView;
    }
}

/*
 * A RecyclerView that creates one RecyclerVideoDelegate for itself in its constructor and sends
 * every playback query and command to that delegate. Each public method first checks the delegate
 * for null. The boolean queries return false when it is absent, and the commands do nothing.
 */
package com.melvivan.module.community.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.melvivan.module.community.data.PostModel;

import java.util.List;

import unnamed.RecyclerVideoDelegate;

public class DynamicExoRecyclerView extends RecyclerView {

    /**
     * This field is public and can be reassigned from outside, which is why every method below
     * checks it for null again instead of relying on the constructor having set it.
     */
    public RecyclerVideoDelegate playbackHelper;

    public DynamicExoRecyclerView(Context context) {
        // Chains to the two-argument constructor, so the delegate is built whichever constructor
        // inflation or code uses.
        this(context, null);
    }

    public DynamicExoRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initHelper(context);
    }

    private void initHelper(Context context) {
        // The delegate receives this view itself, so it is built only after super has finished
        // constructing the RecyclerView.
        playbackHelper = new RecyclerVideoDelegate(context, this);
    }

    public boolean isPositionPlayable(int indexToFind) {
        if(playbackHelper != null)
            return playbackHelper.isCurrentPosition(indexToFind);
        else return false;
    }

    public boolean isPlaying() {
        if(playbackHelper != null)
            return playbackHelper.isPlayerPlaying();
        else return false;
    }

    public void setAutoPlay(boolean autoPlay) {
        if(playbackHelper != null) {
            playbackHelper.setMuted(autoPlay);
        }
    }

    public void pausePlayback() {
        if(playbackHelper != null)
            playbackHelper.onPause();
    }

    public void resumePlayback() {
        if(playbackHelper != null)
            playbackHelper.onResume();
    }
    public void releasePlayback(){
        if(playbackHelper != null)
            playbackHelper.pauseVideo();
    }

    public void stopPlayback() {
        if(playbackHelper != null)
            playbackHelper.onDestroy();
    }

    public void seekTo(long position) {
        if(playbackHelper != null)
            playbackHelper.seekTo(position);
    }

    public void playNext(){
        if(playbackHelper != null)
            playbackHelper.resumePlayback();
    }
    /**
     * Hands the post list straight to the delegate. This class keeps no copy, so the delegate's
     * list is the only one.
     */
    public void setPlayList(List<PostModel> postModels){
        if(playbackHelper != null)
            playbackHelper.setPostModels(postModels);
    }
}

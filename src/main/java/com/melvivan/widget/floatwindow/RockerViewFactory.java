/*
 * Builds small rocker-control views: static round icons, plus left and right icons that slide
 * sideways without end. One factory instance, made on the first getInstance call, keeps that first
 * Context and two AnimationSets built in the constructor. Every left view and every right view is
 * started with that same shared set. Each create method returns a wrap-content RelativeLayout that
 * holds a sub-layout with a background and a 60 dp icon.
 */
package com.melvivan.widget.floatwindow;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvivan.R;
import unnamed.AndroidUtils;

public class RockerViewFactory {
    private static RockerViewFactory mInstance = null;
    private Context mContext;
    private RockerViewFactory(Context mContext){
        this.mContext = mContext;
        initAnim();
    }
    /**
     * Later calls return the first instance and ignore their context argument.
     */
    public static RockerViewFactory getInstance(Context context){
        if(mInstance==null){
            mInstance = new RockerViewFactory(context);
        }
        return mInstance;
    }

    private AnimationSet animLeftSet,animRightSet;
    public void initAnim(){
        // AnimationSet(true) makes the set's interpolator apply to its children.
        animLeftSet = new AnimationSet(true);
        // The left animation moves the icon from +80 dp to -80 dp along X in 500 ms and repeats
        // forever; the right one runs the other way, and fillAfter keeps the last frame.
        TranslateAnimation mAnimation = new TranslateAnimation(AndroidUtils.dpToPx(mContext,80), AndroidUtils.dpToPx(mContext,-80), 0, 0);
        mAnimation.setDuration(500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setFillAfter(true);
        animLeftSet.addAnimation(mAnimation);


        animRightSet = new AnimationSet(true);
        mAnimation = new TranslateAnimation(AndroidUtils.dpToPx(mContext,-80), AndroidUtils.dpToPx(mContext,80), 0, 0);
        mAnimation.setDuration(500);
        mAnimation.setRepeatCount(Animation.INFINITE);
        mAnimation.setFillAfter(true);
        animRightSet.addAnimation(mAnimation);
    }

    /**
     * Wrap-content outer layout; if the result goes to FloatWindow.setContentView, these params
     * are replaced with centered ones.
     */
    public RelativeLayout createRootView(){
        RelativeLayout.LayoutParams rootLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        RelativeLayout rlRoot = new RelativeLayout(mContext);
        rlRoot.setLayoutParams(rootLayoutParams);
        return rlRoot;
    }


    public View createLeftView(){
        return getViewWithAnim(R.drawable.rocker_control_direction_left_ic,animLeftSet);
    }

    public View createRightView(){
        return getViewWithAnim(R.drawable.rocker_control_direction_right_ic,animRightSet);
    }

    public View createPlayView(){
        return getViewWithoutAnim(R.drawable.rocker_control_direction_play_ic);
    }

    public View createPauseView(){
        return getViewWithoutAnim(R.drawable.rocker_control_direction_pause_ic);
    }

    public View createPrevView(){
        return getViewWithoutAnim(R.drawable.rocker_control_direction_pre_ic);
    }

    public View createNextView(){
        return getViewWithoutAnim(R.drawable.rocker_control_direction_next_ic);
    }

    public View createVoiceView(){
        return getViewWithoutAnim(R.drawable.rocker_control_voice_ic);
    }

    /**
     * Sub-layout with a round background that wraps its content, holding the 60 dp icon centered
     * vertically.
     */
    public View getViewWithoutAnim(int iconId){
        RelativeLayout rootView = createRootView();
        RelativeLayout rlSubRoot = new RelativeLayout(mContext);
        RelativeLayout.LayoutParams rlLayoutParms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rlSubRoot.setLayoutParams(rlLayoutParms);
        ImageView imgView = new ImageView(mContext);
        RelativeLayout.LayoutParams imgLayoutParms = new RelativeLayout.LayoutParams(AndroidUtils.dpToPx(mContext,60),AndroidUtils.dpToPx(mContext,60));
        imgLayoutParms.addRule(RelativeLayout.CENTER_VERTICAL);
        imgView.setLayoutParams(imgLayoutParms);
        rlSubRoot.setBackground(mContext.getResources().getDrawable(R.drawable.rocker_control_round_dialog_bg,null));
        imgView.setBackground(mContext.getResources().getDrawable(iconId,null));
        rlSubRoot.addView(imgView);
        rootView.addView(rlSubRoot);

        return rootView;
    }

    public View getViewWithAnim(int iconId, Animation mAnimation){
        RelativeLayout rootView = createRootView();
        RelativeLayout rlSubRoot = new RelativeLayout(mContext);
        // The track is 240 by 80 dp: the 60 dp icon, centered at 120 dp, moves 80 dp each way, so
        // its center runs from 40 to 200 dp and its edges from 10 to 230 dp, staying inside the
        // track.
        RelativeLayout.LayoutParams rlLayoutParms = new RelativeLayout.LayoutParams(AndroidUtils.dpToPx(mContext,240),AndroidUtils.dpToPx(mContext,80));
        rlSubRoot.setLayoutParams(rlLayoutParms);
        ImageView imgView = new ImageView(mContext);
        RelativeLayout.LayoutParams imgLayoutParms = new RelativeLayout.LayoutParams(AndroidUtils.dpToPx(mContext,60),AndroidUtils.dpToPx(mContext,60));
        imgLayoutParms.addRule(RelativeLayout.CENTER_IN_PARENT);
        imgView.setLayoutParams(imgLayoutParms);
        rlSubRoot.setBackground(mContext.getResources().getDrawable(R.drawable.rocker_control_dialog_bg,null));
        imgView.setBackground(mContext.getResources().getDrawable(iconId,null));
        rlSubRoot.addView(imgView);
        rootView.addView(rlSubRoot);
        // Starts the shared set passed in, so every view made with it runs the same Animation
        // instance.
        imgView.startAnimation(mAnimation);
        return rootView;
    }
}

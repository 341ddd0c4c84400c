/*
 * Displays a view in its own full-screen overlay window, centered inside a wrapper layout that
 * dismisses on back-key presses and on taps the content does not take, when cancelable.
 * setContentView must come before show: dismiss detaches the window and clears both the wrapper
 * and the content view, so each show after a dismiss needs a fresh setContentView. While the
 * window is shown with auto-dismiss on, a main-thread Handler closes it once enough time has
 * passed since show. Every dismiss call also clears the OnFloatWindowListener, so the listener
 * must be set again for the next showing.
 */
package com.melvivan.widget.floatwindow;

import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.RelativeLayout;

public class FloatWindow {

    private static final int WHAT_HIDE = 629;
    /**
     * Set on each show; the hide poll measures elapsed time from it.
     */
    private long lastTouchTimeMillis;

    private Context mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams mLayoutParams;
    private BackgroundView mContentView;
    private OnFloatWindowListener mOnFloatWindowListener;
    /**
     * The caller's content view now inside the wrapper; dismiss cancels its animation and hides
     * it.
     */
    private View lastView;

    private boolean mIsShowing = false;
    private boolean mIsAutoDismiss = true;
    private boolean mCancelable = true;

    // Auto-dismisses once 1.5s have passed since show(), polling every 200ms
    private Handler handler = new Handler(Looper.getMainLooper()){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == WHAT_HIDE) {
                if (System.currentTimeMillis() - lastTouchTimeMillis >= 1500) {
                    dismiss();
                } else {
                    sendEmptyMessageDelayed(WHAT_HIDE, 200);
                }
            }
        }
    };

    public FloatWindow(Context context) {
        mContext = context;
    }

    public FloatWindow setContentView(View contentView) {
        if (contentView != null) {
            // Ignored while showing, so visible content cannot be swapped; returns this for
            // chaining either way.
            if (!isShowing()) {
                createContentView(contentView);
            }
        }
        return this;
    }

    public FloatWindow setEnableAutoDismiss(boolean enable){
        mIsAutoDismiss = enable;
        return this;
    }

    public FloatWindow setCancelable(boolean cancelable) {
        mCancelable = cancelable;
        return this;
    }

    private void createContentView(View view) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
        // After a dismiss mContentView is null, so content set after that gets a fresh wrapper;
        // otherwise the existing wrapper's children are replaced.
        if (getContentView() == null) {
            BackgroundView backgroundView = new BackgroundView(getContext());
            backgroundView.addView(view);
            mContentView = backgroundView;
        } else {
            mContentView.removeAllViews();
            mContentView.addView(view);
        }
        lastView = view;
    }

    public View getContentView() {
        return mContentView;
    }

    private Context getContext() {
        return mContext;
    }

    private WindowManager.LayoutParams getLayoutParams() {
        if (mLayoutParams == null) {

            // Assigned before initLayoutParams runs, because that method reads through
            // getLayoutParams and would recurse without end if the field were still null.
            mLayoutParams = new WindowManager.LayoutParams();

            initLayoutParams();
        }

        return mLayoutParams;
    }

    private void initLayoutParams() {
        getLayoutParams().flags |= WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        getLayoutParams().flags |= WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        getLayoutParams().dimAmount = 0.2f;
        // Picks the overlay window type by SDK level: TYPE_APPLICATION_OVERLAY from O, TYPE_PHONE
        // from N_MR1, TYPE_TOAST below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getLayoutParams().type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            getLayoutParams().type = WindowManager.LayoutParams.TYPE_PHONE;
        } else {
            getLayoutParams().type = WindowManager.LayoutParams.TYPE_TOAST;
        }
        getLayoutParams().height = WindowManager.LayoutParams.MATCH_PARENT;
        getLayoutParams().width = WindowManager.LayoutParams.MATCH_PARENT;
        getLayoutParams().gravity = Gravity.TOP | Gravity.START;
        getLayoutParams().format = PixelFormat.RGBA_8888;
        getLayoutParams().alpha = 1f;
    }

    public WindowManager getWindowManager() {
        if (mWindowManager == null) {
            mWindowManager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
        }
        return mWindowManager;
    }

    public void show() {
        lastTouchTimeMillis = System.currentTimeMillis();
        if (getContentView() != null) {
            if (!isShowing()) {
                // The flag is set before addView, so it is already true when onFloatWindowShow
                // runs; a BadTokenException resets it.
                mIsShowing = true;

                try {
                    // Removing a wrapper that is still attached first keeps the same view from
                    // being added to the WindowManager twice, which it rejects.
                    if (mContentView.getParent() != null) {
                        getWindowManager().removeView(mContentView);
                    }
                    getWindowManager().addView(getContentView(), getLayoutParams());
                    if (mOnFloatWindowListener != null) {
                        mOnFloatWindowListener.onFloatWindowShow();
                    }
                } catch (WindowManager.BadTokenException e) {
                    e.printStackTrace();
                    mIsShowing = false;
                }

                // The poll starts even if addView failed; dismiss then finds nothing showing and
                // only clears the listener. With auto-dismiss off, any pending poll is removed.
                if(mIsAutoDismiss){
                    handler.sendEmptyMessage(WHAT_HIDE);
                }else{
                    handler.removeMessages(WHAT_HIDE);
                }
            }
        }
    }

    public void dismiss() {
        if (mContentView != null) {
            if (isShowing()) {
                Animation anim = lastView.getAnimation();
                if (anim != null) {
                    anim.cancel();
                }
                lastView.setVisibility(View.GONE);
                mContentView.setVisibility(View.GONE);
                // A null token removes every pending message, which stops the hide poll.
                handler.removeCallbacksAndMessages(null);
                if(mContentView.getParent()!=null) {
                    getWindowManager().removeView(mContentView);
                }
                mIsShowing = false;
                mContentView = null;
                lastView = null;
                if (mOnFloatWindowListener != null) {
                    mOnFloatWindowListener.onFloatWindowDismiss();
                }
            }
        }
        // Cleared on every call, even when nothing was showing.
        mOnFloatWindowListener = null;
    }

    public void setOnFloatWindowListener(OnFloatWindowListener listener) {
        mOnFloatWindowListener = listener;
    }

    public boolean isShowing() {
        return mIsShowing;
    }

    /**
     * Full-screen wrapper that centers the content and turns back-key presses and touches into
     * dismissal.
     */
    private class BackgroundView extends RelativeLayout {

        public BackgroundView(Context context) {
            super(context);
        }

        @Override
        public boolean dispatchKeyEvent(KeyEvent event) {
            // Back is handled as a tracked press: the first down is consumed and tracked, and the
            // matching up, if not canceled, dismisses when cancelable.
            if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                if (getKeyDispatcherState() == null) {
                    return super.dispatchKeyEvent(event);
                } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
                    KeyEvent.DispatcherState dispatcherState = getKeyDispatcherState();
                    if (dispatcherState != null) {
                        dispatcherState.startTracking(event, this);
                    }
                    return true;
                } else if (event.getAction() == KeyEvent.ACTION_UP) {
                    KeyEvent.DispatcherState dispatcherState = getKeyDispatcherState();
                    if (dispatcherState != null
                            && dispatcherState.isTracking(event)
                            && !event.isCanceled()) {
                        if (mCancelable) {
                            dismiss();
                            return true;
                        } else {
                            return super.dispatchKeyEvent(event);
                        }
                    }
                }
            }
            return super.dispatchKeyEvent(event);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            switch (event.getAction()) {
                // Touch outside the window, reported because of FLAG_WATCH_OUTSIDE_TOUCH; it is
                // consumed whether or not it dismisses.
                case MotionEvent.ACTION_OUTSIDE:
                    if (mCancelable) {
                        dismiss();
                    }
                    return true;

                // Consuming the down lets the later up reach this view, so a tap on wrapper area
                // the child does not consume dismisses on release when cancelable.
                case MotionEvent.ACTION_DOWN:
                    return true;

                case MotionEvent.ACTION_UP:
                    if (mCancelable) {
                        dismiss();
                    }
                    return true;


            }
            return super.onTouchEvent(event);
        }
    }

    /**
     * OnFloatWindowListener
     */
    public interface OnFloatWindowListener {
        void onFloatWindowShow();

        void onFloatWindowDismiss();
    }
}

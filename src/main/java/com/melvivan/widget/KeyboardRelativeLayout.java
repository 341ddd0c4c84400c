package com.melvivan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * A layout that tells its listener when the soft keyboard opens (1) or closes (0), seen from its
 * own height: it shrinks by more than a quarter when the window resizes for the keyboard.
 */
public class KeyboardRelativeLayout extends RelativeLayout {

    public interface KeyboardStateListener {
        void onKeyboardStateChanged(int keyboardState);
    }

    private KeyboardStateListener listener;
    private int keyboardState;
    private int fullHeight;

    public KeyboardRelativeLayout(Context context) {
        super(context);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KeyboardRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setKeyboardStateListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    public boolean isKeyboardShown() {
        return keyboardState == 1;
    }

    public void setKeyboardState(int state) {
        if (keyboardState != state) {
            keyboardState = state;
            if (listener != null) {
                listener.onKeyboardStateChanged(state);
            }
        }
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fullHeight = Math.max(fullHeight, h);
        setKeyboardState(h < fullHeight * 3 / 4 ? 1 : 0);
    }
}

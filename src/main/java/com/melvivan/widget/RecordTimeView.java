package com.melvivan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.Nullable;

/**
 * The recording-time strip under the capture preview (fragment_capture.xml). CaptureFragment
 * only looks it up: nothing sets a time on it yet.
 */
public class RecordTimeView extends View {

    public RecordTimeView(Context context) {
        super(context);
    }

    public RecordTimeView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }
}

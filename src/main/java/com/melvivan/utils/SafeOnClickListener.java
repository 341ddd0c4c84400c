package com.melvivan.utils;

import android.view.View;

/**
 * Clicks that CommUtils.isFastDoubleClick reports are dropped; subclasses implement onViewClick
 * instead of onClick.
 */
public abstract class SafeOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (CommUtils.isFastDoubleClick())
            return;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}

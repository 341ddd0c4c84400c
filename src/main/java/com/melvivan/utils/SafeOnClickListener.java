package com.melvivan.utils;

import android.view.View;

import unnamed.AndroidUtils;

/**
 * Clicks that AndroidUtils.isDoubleClick reports are dropped; subclasses implement onViewClick
 * instead of onClick.
 */
public abstract class SafeOnClickListener implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        if (AndroidUtils.isDoubleClick())
            return;
        onViewClick(v);
    }

    public abstract void onViewClick(View v);
}

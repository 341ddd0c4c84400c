/*
 * Wraps the loading dialog layout, whose only bound view is its RelativeLayout root, so no child
 * ids are looked up. inflate creates the layout and passes it to bind, which null-checks and casts
 * the root before the constructor stores it.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

/**
 * 加载中的loading界面
 */
public final class DialogSLoadingBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    public DialogSLoadingBinding(@NonNull RelativeLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogSLoadingBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogSLoadingBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_s_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogSLoadingBinding bind(@NonNull View rootView) {
        // Without this check a null rootView would pass the cast unnoticed and be stored, because
        // casting null always succeeds.
        if (rootView == null) {
            NullChecks2.fail("rootView");
            return null;
        }

        // Throws ClassCastException if the layout root is not a RelativeLayout.
        return new DialogSLoadingBinding((RelativeLayout) rootView);
    }
}

/*
 * Binds the scooter tips dialog layout: a RelativeLayout root holding one required ImageView,
 * scIv. inflate builds the view tree and bind finds scIv beneath the root, failing with the
 * resource name of sc_iv if it is absent; otherwise the constructor stores both references.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

/**
 * 电动车提示界面
 */
public final class DialogScooterTipsBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    @NonNull
    public final ImageView scIv;

    public DialogScooterTipsBinding(@NonNull RelativeLayout rootView, @NonNull ImageView scIv) {
        this.rootView = rootView;
        this.scIv = scIv;
    }

    @Override
    @androidx.annotation.NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogScooterTipsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogScooterTipsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.dialog_scooter_tips, parent, false);
        // parent must be non-null when attachToParent is true, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static DialogScooterTipsBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out with the id of the missing view.
        int id;
        missingId: {
            // With a single required child the block has one exit point, so on failure id is
            // always R.id.sc_iv.
            id = R.id.sc_iv;
            ImageView scIv = ViewBindings.findChildViewById(rootView, id);
            if (scIv == null) {
                break missingId;
            }

            // The root cast throws ClassCastException unless the inflated root is a
            // RelativeLayout.
            return new DialogScooterTipsBinding((RelativeLayout) rootView, scIv);
        }
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks2.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}

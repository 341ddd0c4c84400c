/*
 * Binds the layout_device_rock_display layout, exposing its PercentRelativeLayout root, a hint
 * TextView and an icon ImageView. Both inflate overloads end in bind, which resolves the two
 * children by ID, hint first and then icon. It builds the binding only when both are present, and
 * otherwise passes NullChecks2.throwNpe a message naming the missing ID.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import unnamed.NullChecks2;

public final class LayoutDeviceRockDisplayBinding implements ViewBinding {
    @NonNull
    public final PercentRelativeLayout rootView;

    @NonNull
    public final TextView deviceHintTv;

    @NonNull
    public final ImageView rockIconIv;

    public LayoutDeviceRockDisplayBinding(@NonNull PercentRelativeLayout rootView,
            @NonNull TextView deviceHintTv, @NonNull ImageView rockIconIv) {
        this.rootView = rootView;
        this.deviceHintTv = deviceHintTv;
        this.rockIconIv = rockIconIv;
    }

    @Override
    @NonNull
    public PercentRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDeviceRockDisplayBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, so the root is returned detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDeviceRockDisplayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Attach is passed as false, so parent only supplies layout params; the add happens below
        // only when attachToParent is true, which requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_device_rock_display, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDeviceRockDisplayBinding bind(@NonNull View rootView) {
        // device_hint_tv is checked before rock_icon_iv, so if both are missing only
        // device_hint_tv is reported.
        TextView deviceHintTv = ViewBindings.findChildViewById(rootView, R.id.device_hint_tv);
        if (deviceHintTv == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.device_hint_tv)));
            return null;
        }
        ImageView rockIconIv = ViewBindings.findChildViewById(rootView, R.id.rock_icon_iv);
        if (rockIconIv == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.rock_icon_iv)));
            return null;
        }
        // Succeeds only if the root is a PercentRelativeLayout; any other root type throws
        // ClassCastException at this cast.
        return new LayoutDeviceRockDisplayBinding((PercentRelativeLayout) rootView, deviceHintTv,
                rockIconIv);
    }
}

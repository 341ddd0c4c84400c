/*
 * Binds the layout_device_data_display layout, whose root is a PercentRelativeLayout, and exposes
 * four TextViews: circle, deviceDataTv, deviceDataUnitTv and deviceHintTv. Each inflate overload
 * inflates the layout and then calls bind on the new root. bind resolves the four children by ID
 * in declaration order. It builds the binding only when all of them are present, and otherwise
 * passes NullChecks2.throwNpe a message naming the first missing ID.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import unnamed.NullChecks2;

public final class LayoutDeviceDataDisplayBinding implements ViewBinding {
    @NonNull
    public final PercentRelativeLayout rootView;

    /**
     * Holds the view under R.id.circle, which is a TextView, so text and background calls both
     * apply to it.
     */
    @NonNull
    public final TextView circle;

    @NonNull
    public final TextView deviceDataTv;

    @NonNull
    public final TextView deviceDataUnitTv;

    @NonNull
    public final TextView deviceHintTv;

    public LayoutDeviceDataDisplayBinding(@NonNull PercentRelativeLayout rootView,
            @NonNull TextView circle, @NonNull TextView deviceDataTv,
            @NonNull TextView deviceDataUnitTv, @NonNull TextView deviceHintTv) {
        this.rootView = rootView;
        this.circle = circle;
        this.deviceDataTv = deviceDataTv;
        this.deviceDataUnitTv = deviceDataUnitTv;
        this.deviceHintTv = deviceHintTv;
    }

    @Override
    @NonNull
    public PercentRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDeviceDataDisplayBinding inflate(@NonNull LayoutInflater inflater) {
        // Shortcut for inflating with no parent and no attachment; the caller gets a root that is
        // not yet in any view hierarchy.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDeviceDataDisplayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false still uses parent, when one is given, to build the
        // root's layout params; attachment is handled separately just below.
        View root = inflater.inflate(R.layout.layout_device_data_display, parent, false);
        if (attachToParent) {
            // Requires a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDeviceDataDisplayBinding bind(@NonNull View rootView) {
        // Each lookup is checked right away, so a binding is never built with a null field; the
        // first absent ID in the order circle, device_data_tv, device_data_unit_tv, device_hint_tv
        // is the one reported.
        TextView circle = ViewBindings.findChildViewById(rootView, R.id.circle);
        if (circle == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.circle)));
            return null;
        }
        TextView deviceDataTv = ViewBindings.findChildViewById(rootView, R.id.device_data_tv);
        if (deviceDataTv == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.device_data_tv)));
            return null;
        }
        TextView deviceDataUnitTv = ViewBindings.findChildViewById(rootView, R.id.device_data_unit_tv);
        if (deviceDataUnitTv == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.device_data_unit_tv)));
            return null;
        }
        TextView deviceHintTv = ViewBindings.findChildViewById(rootView, R.id.device_hint_tv);
        if (deviceHintTv == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.device_hint_tv)));
            return null;
        }
        // The cast requires the root to be a PercentRelativeLayout, so passing bind a view from a
        // different layout whose root is another type fails here.
        return new LayoutDeviceDataDisplayBinding((PercentRelativeLayout) rootView, circle,
                deviceDataTv, deviceDataUnitTv, deviceHintTv);
    }
}

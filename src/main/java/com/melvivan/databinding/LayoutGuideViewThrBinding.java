/*
 * Binds the layout_guide_view_thr layout: a RelativeLayout root with a single Button found under
 * R.id.launch_ride. inflate builds the tree, optionally adds it to a parent, and calls bind. bind
 * returns a binding only when the Button is present, and otherwise passes NullChecks2.throwNpe a
 * message naming the missing ID.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class LayoutGuideViewThrBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * The Button under R.id.launch_ride; no click handler is attached here, so callers must set
     * one on this field.
     */
    @NonNull
    public final Button launchRide;

    public LayoutGuideViewThrBinding(@NonNull RelativeLayout rootView, @NonNull Button launchRide) {
        this.rootView = rootView;
        this.launchRide = launchRide;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGuideViewThrBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as passing a null parent and false, so the root starts out detached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGuideViewThrBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches (false); the add below happens only when attachToParent is
        // true and needs a non-null parent.
        View root = inflater.inflate(R.layout.layout_guide_view_thr, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGuideViewThrBinding bind(@NonNull View rootView) {
        // The search covers the root's descendants, so launch_ride must appear somewhere inside
        // the layout.
        Button launchRide = ViewBindings.findChildViewById(rootView, R.id.launch_ride);
        if (launchRide == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.launch_ride)));
            return null;
        }
        // Requires the root to be a RelativeLayout; another root type fails at this cast after the
        // Button is found.
        return new LayoutGuideViewThrBinding((RelativeLayout) rootView, launchRide);
    }
}

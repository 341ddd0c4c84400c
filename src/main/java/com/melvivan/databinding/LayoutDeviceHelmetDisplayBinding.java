/*
 * Binds the layout_device_helmet_display layout: a RelativeLayout root holding a ViewPager, a
 * LinearLayout and two ImageViews. inflate creates the view tree, optionally adds it to a parent,
 * and hands the root to bind. bind looks up the four children by ID in a fixed order and builds
 * the binding only when all are found. If any is absent, it passes NullChecks2.throwNpe a message
 * naming the first missing ID. The fields are final, so a binding always refers to the views of
 * the one tree it was built from.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager.widget.ViewPager;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class LayoutDeviceHelmetDisplayBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout rootView;

    /**
     * The ViewPager found under R.id.device_helmet_vp; its adapter and pages are not set up here.
     */
    @NonNull
    public final ViewPager deviceHelmetVp;

    /**
     * The LinearLayout found under R.id.ll_point_container; bind only resolves it and adds no
     * children to it.
     */
    @NonNull
    public final LinearLayout llPointContainer;

    @NonNull
    public final ImageView pointIvLeft;

    @NonNull
    public final ImageView pointIvRight;

    public LayoutDeviceHelmetDisplayBinding(@NonNull RelativeLayout rootView,
            @NonNull ViewPager deviceHelmetVp, @NonNull LinearLayout llPointContainer,
            @NonNull ImageView pointIvLeft, @NonNull ImageView pointIvRight) {
        this.rootView = rootView;
        this.deviceHelmetVp = deviceHelmetVp;
        this.llPointContainer = llPointContainer;
        this.pointIvLeft = pointIvLeft;
        this.pointIvRight = pointIvRight;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutDeviceHelmetDisplayBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflating with a null parent and attachToParent false, so the result stands
        // alone until the caller adds it somewhere.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutDeviceHelmetDisplayBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater's attach flag is always false; parent, if non-null, only shapes the layout
        // params, and the root is added below only on request.
        View root = inflater.inflate(R.layout.layout_device_helmet_display, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutDeviceHelmetDisplayBinding bind(@NonNull View rootView) {
        // Lookups search the root's descendants in the order ViewPager, container, left point,
        // right point, and the first one that comes back null is the one reported.
        ViewPager deviceHelmetVp = ViewBindings.findChildViewById(rootView, R.id.device_helmet_vp);
        if (deviceHelmetVp == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.device_helmet_vp)));
            return null;
        }
        LinearLayout llPointContainer = ViewBindings.findChildViewById(rootView, R.id.ll_point_container);
        if (llPointContainer == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.ll_point_container)));
            return null;
        }
        // The left and right point ImageViews are separate IDs; both must exist, even though
        // neither is used during binding.
        ImageView pointIvLeft = ViewBindings.findChildViewById(rootView, R.id.point_iv_left);
        if (pointIvLeft == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.point_iv_left)));
            return null;
        }
        ImageView pointIvRight = ViewBindings.findChildViewById(rootView, R.id.point_iv_right);
        if (pointIvRight == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.point_iv_right)));
            return null;
        }
        // The root must be a RelativeLayout for this cast; a different root type throws
        // ClassCastException after all four lookups have passed.
        return new LayoutDeviceHelmetDisplayBinding((RelativeLayout) rootView, deviceHelmetVp,
                llPointContainer, pointIvLeft, pointIvRight);
    }
}

/*
 * Binds the layout_helmet_display_view_1 layout, which is inflated straight into a required
 * parent, and exposes a hint TextView, left and right ImageViews and a LinearLayout. inflate adds
 * the layout's content to the parent and then binds the parent itself. That makes the binding's
 * root the caller's container, not a view of its own. bind resolves the four children in a fixed
 * order and builds the binding only when all are present. Otherwise it passes NullChecks2.throwNpe
 * a message naming the first missing ID.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class LayoutHelmetDisplayView1Binding implements ViewBinding {
    /**
     * Through inflate this is the caller's parent, so getRoot returns that container rather than a
     * view created by this layout.
     */
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView deviceHintTv;

    @NonNull
    public final ImageView helmetLeftIv;

    @NonNull
    public final ImageView helmetRightIv;

    @NonNull
    public final LinearLayout lightLl;

    public LayoutHelmetDisplayView1Binding(@NonNull View rootView,
            @NonNull TextView deviceHintTv, @NonNull ImageView helmetLeftIv,
            @NonNull ImageView helmetRightIv, @NonNull LinearLayout lightLl) {
        this.rootView = rootView;
        this.deviceHintTv = deviceHintTv;
        this.helmetLeftIv = helmetLeftIv;
        this.helmetRightIv = helmetRightIv;
        this.lightLl = lightLl;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutHelmetDisplayView1Binding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        // A parent is mandatory because the layout has nowhere else to be placed and the parent is
        // what gets bound.
        if (parent == null) {
            NullChecks2.throwNpe("parent");
            return null;
        }
        // The two-argument inflate with a non-null parent attaches the content to parent, so the
        // child views end up as descendants of parent.
        inflater.inflate(R.layout.layout_helmet_display_view_1, parent);
        // Binding parent works because the freshly inflated views are now among its descendants
        // and can be found by ID.
        return bind(parent);
    }

    @NonNull
    public static LayoutHelmetDisplayView1Binding bind(@NonNull View rootView) {
        // Lookups run in the order hint, left, right, light container, so with several IDs missing
        // only the first in that order is reported.
        TextView deviceHintTv = ViewBindings.findChildViewById(rootView, R.id.device_hint_tv);
        if (deviceHintTv == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.device_hint_tv)));
            return null;
        }
        ImageView helmetLeftIv = ViewBindings.findChildViewById(rootView, R.id.helmet_left_iv);
        if (helmetLeftIv == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.helmet_left_iv)));
            return null;
        }
        ImageView helmetRightIv = ViewBindings.findChildViewById(rootView, R.id.helmet_right_iv);
        if (helmetRightIv == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.helmet_right_iv)));
            return null;
        }
        LinearLayout lightLl = ViewBindings.findChildViewById(rootView, R.id.light_ll);
        if (lightLl == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.light_ll)));
            return null;
        }
        // rootView is stored as a plain View, so no cast is made and any container type can serve
        // as root.
        return new LayoutHelmetDisplayView1Binding(rootView, deviceHintTv, helmetLeftIv,
                helmetRightIv, lightLl);
    }
}

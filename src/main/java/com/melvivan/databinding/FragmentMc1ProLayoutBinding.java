/*
 * Binds R.layout.fragment_mc1_pro_layout, a ConstraintLayout root with six plain child views and
 * two included layouts. bind resolves children in order using f_mc_pro_ ids that do not match the
 * field names, and for each include it finds the included root as a View and wraps it with that
 * layout's own binding class before carrying on. The constructor then receives those nested
 * bindings, so toolbar and deviceNameLayout expose the included views through their own fields.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentMc1ProLayoutBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    /**
     * Found under R.id.f_mc_pro_device_func_rv; the fields drop the f_mc_pro_ prefix, so match
     * them to the layout by id, not by field name.
     */
    @NonNull
    public final RecyclerView deviceFuncRv;

    @NonNull
    public final FrameLayout deviceNameFl;

    /**
     * A binding object, not a View: it wraps the view found under R.id.f_mc_pro_device_name_l.
     */
    @NonNull
    public final ItemDeviceCommLayoutBinding deviceNameLayout;

    @NonNull
    public final TextView deviceUnbindTv;

    /**
     * Likewise a nested binding, built from the view under R.id.f_mc_pro_toolbar.
     */
    @NonNull
    public final LayoutCommTopBarBinding toolbar;

    @NonNull
    public final ImageView topBatteryIv;

    /**
     * A ConstraintLayout found under the root by R.id.f_mc_pro_top_cl, distinct from rootView.
     */
    @NonNull
    public final ConstraintLayout topCl;

    @NonNull
    public final ImageView topIv;

    public FragmentMc1ProLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView deviceFuncRv, @NonNull FrameLayout deviceNameFl,
            @NonNull ItemDeviceCommLayoutBinding deviceNameLayout,
            @NonNull TextView deviceUnbindTv, @NonNull LayoutCommTopBarBinding toolbar,
            @NonNull ImageView topBatteryIv, @NonNull ConstraintLayout topCl,
            @NonNull ImageView topIv) {
        this.rootView = rootView;
        this.deviceFuncRv = deviceFuncRv;
        this.deviceNameFl = deviceNameFl;
        this.deviceNameLayout = deviceNameLayout;
        this.deviceUnbindTv = deviceUnbindTv;
        this.toolbar = toolbar;
        this.topBatteryIv = topBatteryIv;
        this.topCl = topCl;
        this.topIv = topIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMc1ProLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMc1ProLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false keeps the returned view the layout root, which bind requires; the
        // parent, if any, only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_mc1_pro_layout, parent, false);
        // A true attachToParent needs a non-null parent, since addView is called on it directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMc1ProLayoutBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.f_mc_pro_device_func_rv;
            RecyclerView deviceFuncRv = ViewBindings.findChildViewById(rootView, id);
            if (deviceFuncRv == null) {
                break missingId;
            }

            id = R.id.f_mc_pro_device_name_fl;
            FrameLayout deviceNameFl = ViewBindings.findChildViewById(rootView, id);
            if (deviceNameFl == null) {
                break missingId;
            }

            id = R.id.f_mc_pro_device_name_l;
            // Looked up only as a View; its concrete type is left to the nested bind below.
            View deviceNameLayout = ViewBindings.findChildViewById(rootView, id);
            if (deviceNameLayout == null) {
                break missingId;
            }
            // The nested bind runs right away, before deviceUnbindTv and the later children are
            // searched.
            ItemDeviceCommLayoutBinding binding_deviceNameLayout = ItemDeviceCommLayoutBinding.bind(deviceNameLayout);

            id = R.id.f_mc_pro_device_unbind_tv;
            TextView deviceUnbindTv = ViewBindings.findChildViewById(rootView, id);
            if (deviceUnbindTv == null) {
                break missingId;
            }

            id = R.id.f_mc_pro_toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // Same pattern as the device-name include: the toolbar view is wrapped in
            // LayoutCommTopBarBinding before topBatteryIv is searched.
            LayoutCommTopBarBinding binding_toolbar = LayoutCommTopBarBinding.bind(toolbar);

            id = R.id.f_mc_pro_top_battery_iv;
            ImageView topBatteryIv = ViewBindings.findChildViewById(rootView, id);
            if (topBatteryIv == null) {
                break missingId;
            }

            id = R.id.f_mc_pro_top_cl;
            ConstraintLayout topCl = ViewBindings.findChildViewById(rootView, id);
            if (topCl == null) {
                break missingId;
            }

            id = R.id.f_mc_pro_top_iv;
            ImageView topIv = ViewBindings.findChildViewById(rootView, id);
            if (topIv == null) {
                break missingId;
            }

            // Receives the nested bindings rather than the raw include views; the root cast fails
            // for any root that is not a ConstraintLayout.
            return new FragmentMc1ProLayoutBinding((ConstraintLayout) rootView, deviceFuncRv,
                    deviceNameFl, binding_deviceNameLayout, deviceUnbindTv, binding_toolbar,
                    topBatteryIv, topCl, topIv);
        }
        NullChecks2.throwNpe(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}

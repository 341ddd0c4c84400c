/*
 * Binds R.layout.fragment_map, whose root is a PercentRelativeLayout, exposing ten views under it:
 * two FrameLayouts, a RecyclerView, four ImageViews, a TextView, a RelativeLayout and a ViewStub.
 * inflate hands the inflated root to bind, which finds each child by id in declaration order and
 * builds the binding only if all ten exist. The stub field keeps pointing at the ViewStub object
 * itself, not at whatever it later inflates.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import unnamed.NullChecks2;

public final class FragmentMapBinding implements ViewBinding {
    /**
     * Typed as PercentRelativeLayout from the com.zhy percent support library because bind casts
     * the given root to that class; any other root type fails at that cast.
     */
    @NonNull
    public final PercentRelativeLayout rootView;

    @NonNull
    public final FrameLayout fragMapContainer;

    @NonNull
    public final RecyclerView fragMapGroupRv;

    @NonNull
    public final ImageView fragRidingMapGpsIv;

    @NonNull
    public final ImageView fragRidingMapGroupIv;

    @NonNull
    public final ImageView fragRidingMapLocationIv;

    @NonNull
    public final ImageView fragRidingMapSatelliteIv;

    @NonNull
    public final TextView gpsStateHintTv;

    @NonNull
    public final RelativeLayout gpsStateRl;

    @NonNull
    public final FrameLayout groupContainerFl;

    /**
     * Holds the ViewStub as found at bind time. ViewStub.inflate() removes the stub from its
     * parent and puts the inflated layout in its place, so afterwards this field refers to a
     * detached view; the inflated content has to be taken from inflate()'s return value or a fresh
     * lookup.
     */
    @NonNull
    public final ViewStub mapVoiceBtnLayout;

    public FragmentMapBinding(@NonNull PercentRelativeLayout rootView,
            @NonNull FrameLayout fragMapContainer, @NonNull RecyclerView fragMapGroupRv,
            @NonNull ImageView fragRidingMapGpsIv, @NonNull ImageView fragRidingMapGroupIv,
            @NonNull ImageView fragRidingMapLocationIv, @NonNull ImageView fragRidingMapSatelliteIv,
            @NonNull TextView gpsStateHintTv, @NonNull RelativeLayout gpsStateRl,
            @NonNull FrameLayout groupContainerFl, @NonNull ViewStub mapVoiceBtnLayout) {
        this.rootView = rootView;
        this.fragMapContainer = fragMapContainer;
        this.fragMapGroupRv = fragMapGroupRv;
        this.fragRidingMapGpsIv = fragRidingMapGpsIv;
        this.fragRidingMapGroupIv = fragRidingMapGroupIv;
        this.fragRidingMapLocationIv = fragRidingMapLocationIv;
        this.fragRidingMapSatelliteIv = fragRidingMapSatelliteIv;
        this.gpsStateHintTv = gpsStateHintTv;
        this.gpsStateRl = gpsStateRl;
        this.groupContainerFl = groupContainerFl;
        this.mapVoiceBtnLayout = mapVoiceBtnLayout;
    }

    @Override
    @NonNull
    public PercentRelativeLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMapBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that the returned view is the layout root even when a parent
        // is supplied; the parent still shapes its LayoutParams.
        View root = inflater.inflate(R.layout.fragment_map, parent, false);
        // Calls addView on parent directly, so attachToParent true requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMapBinding bind(@NonNull View rootView) {
        int id;
        // Ten lookups run in a fixed order, each setting id first; a null result jumps past the
        // return to the failure path. Example: with frag_map_container present and
        // frag_map_group_rv absent, the block exits with id set to R.id.frag_map_group_rv after
        // only two searches.
        missingId: {
            id = R.id.frag_map_container;
            FrameLayout fragMapContainer = ViewBindings.findChildViewById(rootView, id);
            if (fragMapContainer == null) {
                break missingId;
            }

            id = R.id.frag_map_group_rv;
            RecyclerView fragMapGroupRv = ViewBindings.findChildViewById(rootView, id);
            if (fragMapGroupRv == null) {
                break missingId;
            }

            id = R.id.frag_riding_map_gps_iv;
            ImageView fragRidingMapGpsIv = ViewBindings.findChildViewById(rootView, id);
            if (fragRidingMapGpsIv == null) {
                break missingId;
            }

            id = R.id.frag_riding_map_group_iv;
            ImageView fragRidingMapGroupIv = ViewBindings.findChildViewById(rootView, id);
            if (fragRidingMapGroupIv == null) {
                break missingId;
            }

            id = R.id.frag_riding_map_location_iv;
            ImageView fragRidingMapLocationIv = ViewBindings.findChildViewById(rootView, id);
            if (fragRidingMapLocationIv == null) {
                break missingId;
            }

            id = R.id.frag_riding_map_satellite_iv;
            ImageView fragRidingMapSatelliteIv = ViewBindings.findChildViewById(rootView, id);
            if (fragRidingMapSatelliteIv == null) {
                break missingId;
            }

            id = R.id.gps_state_hint_tv;
            TextView gpsStateHintTv = ViewBindings.findChildViewById(rootView, id);
            if (gpsStateHintTv == null) {
                break missingId;
            }

            id = R.id.gps_state_rl;
            RelativeLayout gpsStateRl = ViewBindings.findChildViewById(rootView, id);
            if (gpsStateRl == null) {
                break missingId;
            }

            id = R.id.group_container_fl;
            FrameLayout groupContainerFl = ViewBindings.findChildViewById(rootView, id);
            if (groupContainerFl == null) {
                break missingId;
            }

            id = R.id.map_voice_btn_layout;
            // Once the stub has been inflated it is no longer in the tree, so binding such a tree
            // finds this id only if the view that replaced it carries the same id.
            ViewStub mapVoiceBtnLayout = ViewBindings.findChildViewById(rootView, id);
            if (mapVoiceBtnLayout == null) {
                break missingId;
            }

            // Reached only when every lookup succeeded; the cast to PercentRelativeLayout is the
            // last check.
            return new FragmentMapBinding((PercentRelativeLayout) rootView, fragMapContainer,
                    fragMapGroupRv, fragRidingMapGpsIv, fragRidingMapGroupIv, fragRidingMapLocationIv,
                    fragRidingMapSatelliteIv, gpsStateHintTv, gpsStateRl, groupContainerFl,
                    mapVoiceBtnLayout);
        }
        // The message appends the resource name of the failing id, resolved through rootView's
        // Resources.
        NullChecks2.throwNpe(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}

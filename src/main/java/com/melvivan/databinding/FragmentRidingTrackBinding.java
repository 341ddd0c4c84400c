/*
 * Binds the riding track layout, a CoordinatorLayout root with a FrameLayout container, five image
 * views and a ViewStub. inflate inflates the layout without attaching it, optionally adds it to
 * the parent, and passes the root to bind. bind looks up the seven children in a fixed order and
 * constructs the binding only when all are found. The first missing one is reported by its
 * resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentRidingTrackBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final FrameLayout mapContainer;

  @NonNull
  public final ImageView qxIv;

  @NonNull
  public final ImageView trackBackIv;

  @NonNull
  public final ImageView trackChartIv;

  @NonNull
  public final ImageView trackShareIv;

  @NonNull
  public final ImageView trackSwitchIv;

  /**
   * Refers to the stub, not to what it inflates. Once inflated, the stub leaves the hierarchy, so
   * the inflated view must come from the stub's inflate() result.
   */
  @NonNull
  public final ViewStub sharePromptVtb;

  public FragmentRidingTrackBinding(@NonNull CoordinatorLayout rootView,
      @NonNull FrameLayout mapContainer, @NonNull ImageView qxIv, @NonNull ImageView trackBackIv,
      @NonNull ImageView trackChartIv, @NonNull ImageView trackShareIv,
      @NonNull ImageView trackSwitchIv, @NonNull ViewStub sharePromptVtb) {
    this.rootView = rootView;
    this.mapContainer = mapContainer;
    this.qxIv = qxIv;
    this.trackBackIv = trackBackIv;
    this.trackChartIv = trackChartIv;
    this.trackShareIv = trackShareIv;
    this.trackSwitchIv = trackSwitchIv;
    this.sharePromptVtb = sharePromptVtb;
  }

  @Override
  @NonNull
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRidingTrackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRidingTrackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates detached. When attachToParent is true, the parent must be non-null for the
    // addView that follows.
    View root = inflater.inflate(R.layout.fragment_riding_track, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRidingTrackBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Each lookup assigns id first, so a break leaves id naming the view that was not found. For
      // example, a missing frag_riding_track_back_iv leaves id at that value, and the two lookups
      // before it have succeeded.
      id = R.id.frag_map_container;
      FrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      id = R.id.frag_riding_qx_iv;
      ImageView qxIv = ViewBindings.findChildViewById(rootView, id);
      if (qxIv == null) {
        break missingId;
      }

      id = R.id.frag_riding_track_back_iv;
      ImageView trackBackIv = ViewBindings.findChildViewById(rootView, id);
      if (trackBackIv == null) {
        break missingId;
      }

      id = R.id.frag_riding_track_chart_iv;
      ImageView trackChartIv = ViewBindings.findChildViewById(rootView, id);
      if (trackChartIv == null) {
        break missingId;
      }

      id = R.id.frag_riding_track_share_iv;
      ImageView trackShareIv = ViewBindings.findChildViewById(rootView, id);
      if (trackShareIv == null) {
        break missingId;
      }

      id = R.id.frag_riding_track_switch_iv;
      ImageView trackSwitchIv = ViewBindings.findChildViewById(rootView, id);
      if (trackSwitchIv == null) {
        break missingId;
      }

      id = R.id.share_prompt_vtb;
      // Matches only while the stub is still uninflated and in the tree, so bind must run before
      // the stub is inflated.
      ViewStub sharePromptVtb = ViewBindings.findChildViewById(rootView, id);
      if (sharePromptVtb == null) {
        break missingId;
      }

      // Built only after all seven lookups succeed. The root must be a CoordinatorLayout or this
      // cast throws.
      return new FragmentRidingTrackBinding((CoordinatorLayout) rootView, mapContainer, qxIv,
          trackBackIv, trackChartIv, trackShareIv, trackSwitchIv, sharePromptVtb);
    }
    // The failing id's package:type/entry name forms the message for NullChecks2.throwNullPointer.
    // A null is returned only if that call returns.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

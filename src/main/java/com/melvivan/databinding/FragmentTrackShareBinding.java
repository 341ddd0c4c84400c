/*
 * Wraps an inflated track-share fragment layout so callers reach its children through typed final
 * fields instead of repeated lookups. Both inflate methods end in bind, and a caller that already
 * has the root view can call bind directly. bind looks up six children by id in a fixed order and
 * stops at the first one it cannot find, reporting that id by its resource name. When every child
 * is found, it casts the root to LinearLayout and passes everything to the constructor, which sets
 * each field exactly once.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.MediaFrameLayout;
import com.melvivan.widget.TouchFrameLayout;
import com.yalantis.ucrop.view.UCropView;

import unnamed.NullChecks2;

public final class FragmentTrackShareBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView defaultBgImage;

  @NonNull
  public final ViewStub infoViewStub;

  @NonNull
  public final TouchFrameLayout mapContainer;

  @NonNull
  public final MediaFrameLayout sharePreviewLayout;

  @NonNull
  public final UCropView pictureCropView;

  @NonNull
  public final RecyclerView trackRecyclerView;

  /**
   * Parameters come in bind's lookup order, not the field order, so any new view must be added at
   * the matching position in both places.
   */
  public FragmentTrackShareBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView defaultBgImage, @NonNull RecyclerView trackRecyclerView,
      @NonNull MediaFrameLayout sharePreviewLayout, @NonNull UCropView pictureCropView,
      @NonNull ViewStub infoViewStub, @NonNull TouchFrameLayout mapContainer) {
    this.rootView = rootView;
    this.defaultBgImage = defaultBgImage;
    this.trackRecyclerView = trackRecyclerView;
    this.sharePreviewLayout = sharePreviewLayout;
    this.pictureCropView = pictureCropView;
    this.infoViewStub = infoViewStub;
    this.mapContainer = mapContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTrackShareBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root's layout params from the XML are not resolved against
    // any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTrackShareBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attach set to false so the parent only supplies layout params, then attaches
    // by hand; passing attachToParent as true with a null parent fails at addView.
    View root = inflater.inflate(R.layout.fragment_track_share, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTrackShareBinding bind(@NonNull View rootView) {
    int id;
    // Each id is stored before its lookup, so a break leaves id naming the first missing view. For
    // example, if default_bg_iv is found but frag_track_rv is not, the message reports
    // frag_track_rv and the later ids are never searched.
    missingId: {
      id = R.id.default_bg_iv;
      // findChildViewById searches the root's descendants and not the root itself; the result is
      // cast to the declared type, so a view with this id but another class throws
      // ClassCastException instead of taking the missing-id path.
      ImageView defaultBgImage = ViewBindings.findChildViewById(rootView, id);
      if (defaultBgImage == null) {
        break missingId;
      }

      id = R.id.frag_track_rv;
      RecyclerView trackRecyclerView = ViewBindings.findChildViewById(rootView, id);
      if (trackRecyclerView == null) {
        break missingId;
      }

      id = R.id.frag_track_share_preview_mfl;
      MediaFrameLayout sharePreviewLayout = ViewBindings.findChildViewById(rootView, id);
      if (sharePreviewLayout == null) {
        break missingId;
      }

      id = R.id.picture_civ;
      UCropView pictureCropView = ViewBindings.findChildViewById(rootView, id);
      if (pictureCropView == null) {
        break missingId;
      }

      id = R.id.track_share_info_vsb;
      ViewStub infoViewStub = ViewBindings.findChildViewById(rootView, id);
      if (infoViewStub == null) {
        break missingId;
      }

      id = R.id.track_share_map_container;
      TouchFrameLayout mapContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapContainer == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentTrackShareBinding((LinearLayout) rootView, defaultBgImage,
          trackRecyclerView, sharePreviewLayout, pictureCropView, infoViewStub, mapContainer);
    }
    // getResourceName turns the numeric id into its package:type/entry form so the message is
    // readable.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    // Reached only if throwNpe returns normally.
    return null;
  }
}

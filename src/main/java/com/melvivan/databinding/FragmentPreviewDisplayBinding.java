/*
 * Wraps the view tree of the fragment_preview_display layout so callers reach its image-crop view,
 * video view and play controls through typed final fields instead of repeated lookups. Either
 * inflate overload creates the tree and hands it to bind. bind finds each required child by ID and
 * stops at the first one absent. bind can also be called directly on a tree inflated elsewhere.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.yalantis.ucrop.view.UCropView;

import unnamed.NullChecks2;

public final class FragmentPreviewDisplayBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  /**
   * Holds the same object as rootView. bind casts the root itself into this field rather than
   * looking it up, so both names point to one layout.
   */
  @NonNull
  public final RelativeLayout previewDisplayContainer;

  @NonNull
  public final FrameLayout playVideoFl;

  @NonNull
  public final ImageView playVideoIv;

  @NonNull
  public final UCropView previewDisplayUcrop;

  @NonNull
  public final VideoView videoView;

  public FragmentPreviewDisplayBinding(@NonNull RelativeLayout rootView,
      @NonNull RelativeLayout previewDisplayContainer, @NonNull FrameLayout playVideoFl,
      @NonNull ImageView playVideoIv, @NonNull UCropView previewDisplayUcrop,
      @NonNull VideoView videoView) {
    this.rootView = rootView;
    this.previewDisplayContainer = previewDisplayContainer;
    this.playVideoFl = playVideoFl;
    this.playVideoIv = playVideoIv;
    this.previewDisplayUcrop = previewDisplayUcrop;
    this.videoView = videoView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentPreviewDisplayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPreviewDisplayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so parent only supplies layout params and the adding is done below.
    // This means attachToParent set to true needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_preview_display, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPreviewDisplayBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The cast runs before any ID lookup, so a root of another type fails with
      // ClassCastException before any missing-ID message can be built.
      RelativeLayout previewDisplayContainer = (RelativeLayout) rootView;

      id = R.id.play_video_fl;
      FrameLayout playVideoFl = ViewBindings.findChildViewById(rootView, id);
      if (playVideoFl == null) {
        break missingId;
      }

      id = R.id.play_video_iv;
      ImageView playVideoIv = ViewBindings.findChildViewById(rootView, id);
      if (playVideoIv == null) {
        break missingId;
      }

      id = R.id.preview_display_ucrop;
      UCropView previewDisplayUcrop = ViewBindings.findChildViewById(rootView, id);
      if (previewDisplayUcrop == null) {
        break missingId;
      }

      id = R.id.video_view;
      VideoView videoView = ViewBindings.findChildViewById(rootView, id);
      if (videoView == null) {
        break missingId;
      }

      return new FragmentPreviewDisplayBinding((RelativeLayout) rootView,
          previewDisplayContainer, playVideoFl, playVideoIv, previewDisplayUcrop, videoView);
    }
    // id still holds the ID of the lookup that broke out, so the message names the first missing
    // view in lookup order. For example, with play_video_iv and video_view both absent,
    // play_video_iv is reported.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

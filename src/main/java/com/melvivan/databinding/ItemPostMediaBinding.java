/*
 * Inflates or wraps the item_post_media layout, rooted in a LinearLayout, and keeps final
 * references to five descendant views so callers skip repeated lookups. Both inflate overloads end
 * in bind, which resolves every view by id once and fails if any is absent.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.melvivan.R;
import com.melvivan.module.community.view.ShortVideoSeekBar;
import com.melvivan.widget.MediaFrameLayout;

import unnamed.NullChecks2;

public final class ItemPostMediaBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MediaFrameLayout itemPostMediaMfl;

  @NonNull
  public final ShortVideoSeekBar itemShortVideoPlaySeekBar;

  @NonNull
  public final ImageView soundIv;

  @NonNull
  public final SimpleDraweeView thumbImage;

  @NonNull
  public final FrameLayout videoPlayView;

  public ItemPostMediaBinding(@NonNull LinearLayout rootView,
      @NonNull MediaFrameLayout itemPostMediaMfl,
      @NonNull ShortVideoSeekBar itemShortVideoPlaySeekBar, @NonNull ImageView soundIv,
      @NonNull SimpleDraweeView thumbImage, @NonNull FrameLayout videoPlayView) {
    this.rootView = rootView;
    this.itemPostMediaMfl = itemPostMediaMfl;
    this.itemShortVideoPlaySeekBar = itemShortVideoPlaySeekBar;
    this.soundIv = soundIv;
    this.thumbImage = thumbImage;
    this.videoPlayView = videoPlayView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostMediaBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent the inflater has nothing to build LayoutParams from, so the root's
    // layout_* attributes are not applied until the view is added somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostMediaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so inflate returns the layout root, not parent, which bind
    // needs; parent is still passed so LayoutParams fit its type. Attaching is then done by hand,
    // and needs a non-null parent.
    View root = inflater.inflate(R.layout.item_post_media, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostMediaBinding bind(@NonNull View rootView) {
    int id;
    // Each lookup sets id first, so leaving this block leaves id on the first view not found; for
    // example, with the frame layout and seek bar present but sound_iv absent, id equals
    // R.id.sound_iv.
    missingId: {
      id = R.id.item_post_media_mfl;
      MediaFrameLayout itemPostMediaMfl = ViewBindings.findChildViewById(rootView, id);
      if (itemPostMediaMfl == null) {
        break missingId;
      }

      id = R.id.item_short_video_play_seek_bar;
      ShortVideoSeekBar itemShortVideoPlaySeekBar = ViewBindings.findChildViewById(rootView, id);
      if (itemShortVideoPlaySeekBar == null) {
        break missingId;
      }

      id = R.id.sound_iv;
      ImageView soundIv = ViewBindings.findChildViewById(rootView, id);
      if (soundIv == null) {
        break missingId;
      }

      id = R.id.thumbImage;
      SimpleDraweeView thumbImage = ViewBindings.findChildViewById(rootView, id);
      if (thumbImage == null) {
        break missingId;
      }

      id = R.id.video_play_view;
      FrameLayout videoPlayView = ViewBindings.findChildViewById(rootView, id);
      if (videoPlayView == null) {
        break missingId;
      }

      // Throws ClassCastException if the root is not a LinearLayout, even after all five lookups
      // succeed.
      return new ItemPostMediaBinding((LinearLayout) rootView, itemPostMediaMfl,
          itemShortVideoPlaySeekBar, soundIv, thumbImage, videoPlayView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

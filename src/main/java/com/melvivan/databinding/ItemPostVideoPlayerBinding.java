/*
 * Inflates or wraps the item_post_video_player layout, rooted in a ConstraintLayout, and holds
 * nine descendant views, among them three text views, a progress bar, a seek bar and two image
 * views. The inflate overloads hand the inflated root to bind, which looks each view up once by id
 * in a fixed order and builds the holder only when all nine exist; otherwise it reports the first
 * missing id.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemPostVideoPlayerBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView current;

  @NonNull
  public final LinearLayout layoutBottom;

  @NonNull
  public final ProgressBar loading;

  @NonNull
  public final ImageView playStateIv;

  @NonNull
  public final SeekBar progress;

  @NonNull
  public final TextView split;

  @NonNull
  public final ImageView start;

  @NonNull
  public final RelativeLayout timeContainer;

  @NonNull
  public final TextView total;

  public ItemPostVideoPlayerBinding(@NonNull ConstraintLayout rootView, @NonNull TextView current,
      @NonNull LinearLayout layoutBottom, @NonNull ProgressBar loading,
      @NonNull ImageView playStateIv, @NonNull SeekBar progress, @NonNull TextView split,
      @NonNull ImageView start, @NonNull RelativeLayout timeContainer, @NonNull TextView total) {
    this.rootView = rootView;
    this.current = current;
    this.layoutBottom = layoutBottom;
    this.loading = loading;
    this.playStateIv = playStateIv;
    this.progress = progress;
    this.split = split;
    this.start = start;
    this.timeContainer = timeContainer;
    this.total = total;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPostVideoPlayerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPostVideoPlayerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent is given only so the root receives LayoutParams of parent's type; attachToRoot stays
    // false so the returned view is the layout root, and attaching happens below when asked, which
    // then requires a non-null parent.
    View root = inflater.inflate(R.layout.item_post_video_player, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPostVideoPlayerBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so a break leaves it on the view that was not found; if
    // current through split are present and start is absent, the block exits with id equal to
    // R.id.start and later views are never searched.
    missingId: {
      id = R.id.current;
      TextView current = ViewBindings.findChildViewById(rootView, id);
      if (current == null) {
        break missingId;
      }

      id = R.id.layout_bottom;
      LinearLayout layoutBottom = ViewBindings.findChildViewById(rootView, id);
      if (layoutBottom == null) {
        break missingId;
      }

      id = R.id.loading;
      ProgressBar loading = ViewBindings.findChildViewById(rootView, id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.play_state_iv;
      ImageView playStateIv = ViewBindings.findChildViewById(rootView, id);
      if (playStateIv == null) {
        break missingId;
      }

      id = R.id.progress;
      SeekBar progress = ViewBindings.findChildViewById(rootView, id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.split;
      TextView split = ViewBindings.findChildViewById(rootView, id);
      if (split == null) {
        break missingId;
      }

      id = R.id.start;
      ImageView start = ViewBindings.findChildViewById(rootView, id);
      if (start == null) {
        break missingId;
      }

      id = R.id.time_container;
      RelativeLayout timeContainer = ViewBindings.findChildViewById(rootView, id);
      if (timeContainer == null) {
        break missingId;
      }

      id = R.id.total;
      TextView total = ViewBindings.findChildViewById(rootView, id);
      if (total == null) {
        break missingId;
      }

      // The root cast to ConstraintLayout throws ClassCastException for any other root type, even
      // after all nine lookups succeeded.
      return new ItemPostVideoPlayerBinding((ConstraintLayout) rootView, current, layoutBottom,
          loading, playStateIv, progress, split, start, timeContainer, total);
    }
    // The message ends with the full resource name of the missing id, in package:type/entry form.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    // Reached only when the call above returns, handing the caller null.
    return null;
  }
}

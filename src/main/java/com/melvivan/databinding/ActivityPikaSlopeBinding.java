/*
 * Gathers the four required views of the activity_pika_slope layout: a seek bar, an included top
 * bar wrapped in its own binding, and two text views. inflate creates the layout and passes its
 * root to bind, which looks each view up in order and reports the first one it cannot find.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityPikaSlopeBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * This seek bar is looked up under the id progress_bar, not an id built from the field name.
   */
  public final @NonNull SeekBar seekBar;

  public final @NonNull LayoutCommTopBarBinding titleBar;

  public final @NonNull TextView tvOk;

  public final @NonNull TextView tvSlope;

  public ActivityPikaSlopeBinding(@NonNull ConstraintLayout rootView, @NonNull SeekBar seekBar,
      @NonNull LayoutCommTopBarBinding titleBar, @NonNull TextView tvOk, @NonNull TextView tvSlope) {
    this.rootView = rootView;
    this.seekBar = seekBar;
    this.titleBar = titleBar;
    this.tvOk = tvOk;
    this.tvSlope = tvSlope;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPikaSlopeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPikaSlopeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching happens after inflation rather than inside the inflater, so bind receives the
    // layout's root and not the parent. Passing true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pika_slope, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPikaSlopeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // If the seek bar and top bar are found but tv_ok is not, id holds R.id.tv_ok when the block
    // is left, and its resource name goes into the message passed to NullChecks2.throwNpe.
    missingId: {
      id = R.id.progress_bar;
      SeekBar seekBar = ViewBindings.findChildViewById(rootView, id);
      if (seekBar == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The top bar binding is built from the found view before tv_ok and tv_slope are searched.
      LayoutCommTopBarBinding binding_titleBar = LayoutCommTopBarBinding.bind(titleBar);

      id = R.id.tv_ok;
      TextView tvOk = ViewBindings.findChildViewById(rootView, id);
      if (tvOk == null) {
        break missingId;
      }

      id = R.id.tv_slope;
      TextView tvSlope = ViewBindings.findChildViewById(rootView, id);
      if (tvSlope == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout, so the layout's top element must be of that type.
      return new ActivityPikaSlopeBinding((ConstraintLayout) rootView, seekBar, binding_titleBar,
          tvOk, tvSlope);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

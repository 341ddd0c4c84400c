/*
 * Binds the activity_loss layout: a PercentRelativeLayout root holding a SlideLayout, two
 * ImageViews and a TextView. inflate creates the view tree and passes it to bind. bind finds the
 * four children by ID in a fixed order and builds the binding only when all of them exist. Each
 * view is then exposed as a final field, bound to that one inflated tree.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.SlideLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import unnamed.NullChecks2;

public final class ActivityLossBinding implements ViewBinding {
  @NonNull
  public final PercentRelativeLayout rootView;

  @NonNull
  public final SlideLayout actLossSlideRl;

  @NonNull
  public final ImageView helmetDisconnectedIv;

  @NonNull
  public final ImageView playVoiceIv;

  @NonNull
  public final TextView tvTips;

  public ActivityLossBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull SlideLayout actLossSlideRl, @NonNull ImageView helmetDisconnectedIv,
      @NonNull ImageView playVoiceIv, @NonNull TextView tvTips) {
    this.rootView = rootView;
    this.actLossSlideRl = actLossSlideRl;
    this.helmetDisconnectedIv = helmetDisconnectedIv;
    this.playVoiceIv = playVoiceIv;
    this.tvTips = tvTips;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLossBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLossBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params; attach stays false so the returned view is the
    // inflated root, which bind expects.
    View root = inflater.inflate(R.layout.activity_loss, parent, false);
    if (attachToParent) {
      // A null parent with attachToParent true throws NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLossBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: any failed lookup breaks out with id holding the ID just searched. For
    // example, if play_voice_iv is absent, act_loss_slide_rl and helmet_disconnected_iv have
    // already been found and the report names play_voice_iv.
    missingId: {
      id = R.id.act_loss_slide_rl;
      // The generic lookup casts the result to SlideLayout, so a view with this ID of another
      // class fails here.
      SlideLayout actLossSlideRl = ViewBindings.findChildViewById(rootView, id);
      if (actLossSlideRl == null) {
        break missingId;
      }

      id = R.id.helmet_disconnected_iv;
      ImageView helmetDisconnectedIv = ViewBindings.findChildViewById(rootView, id);
      if (helmetDisconnectedIv == null) {
        break missingId;
      }

      id = R.id.play_voice_iv;
      ImageView playVoiceIv = ViewBindings.findChildViewById(rootView, id);
      if (playVoiceIv == null) {
        break missingId;
      }

      id = R.id.tv_tips;
      TextView tvTips = ViewBindings.findChildViewById(rootView, id);
      if (tvTips == null) {
        break missingId;
      }

      return new ActivityLossBinding((PercentRelativeLayout) rootView, actLossSlideRl,
          helmetDisconnectedIv, playVoiceIv, tvTips);
    }
    // Maps the int ID to its resource name so the message is readable; bind returns null only if
    // reportNull returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

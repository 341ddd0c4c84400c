/*
 * Binds the activity_help_feedback layout, whose root is itself the FrameLayout exposed as
 * helpFeedbackRoot. inflate builds the view and hands it to bind. bind does no child lookups, so
 * no missing-view error can arise, and the binding holds the same object in both fields.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

/**
 * A view binding for the {@code activity_help_feedback.xml} layout.
 */
public final class ActivityHelpFeedbackBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout helpFeedbackRoot;

  public ActivityHelpFeedbackBinding(@NonNull FrameLayout rootView,
      @NonNull FrameLayout helpFeedbackRoot) {
    this.rootView = rootView;
    this.helpFeedbackRoot = helpFeedbackRoot;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityHelpFeedbackBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A true attachToParent needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.activity_help_feedback, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityHelpFeedbackBinding bind(@NonNull View rootView) {
    // A null root is reported by message before any cast, since casting null would succeed and
    // store null in both fields.
    if (rootView == null) {
      NullChecks2.throwNullPointer("rootView");
      return null;
    }

    // The root doubles as this field. A root that is not a FrameLayout fails this cast with
    // ClassCastException.
    FrameLayout helpFeedbackRoot = (FrameLayout) rootView;

    return new ActivityHelpFeedbackBinding((FrameLayout) rootView, helpFeedbackRoot);
  }
}

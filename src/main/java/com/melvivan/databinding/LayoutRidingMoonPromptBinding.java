/*
 * Binds the moon prompt layout, a FrameLayout root with one required prompt text child. inflate
 * builds the layout detached, optionally adds it to parent, and passes the new root to bind, which
 * checks for the child and wraps both.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class LayoutRidingMoonPromptBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final TextView promptDesTv;

  @NonNull
  public final FrameLayout rootFrame;

  public LayoutRidingMoonPromptBinding(@NonNull FrameLayout rootView,
      @NonNull TextView promptDesTv, @NonNull FrameLayout rootFrame) {
    this.rootView = rootView;
    this.promptDesTv = promptDesTv;
    this.rootFrame = rootFrame;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  public static LayoutRidingMoonPromptBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static LayoutRidingMoonPromptBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so parent only supplies layout params; adding the view by hand keeps
    // the layout root, not parent, as the view bound.
    View root = inflater.inflate(R.layout.layout_riding_moon_prompt, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LayoutRidingMoonPromptBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.prompt_des_tv;
      TextView promptDesTv = ViewBindings.findChildViewById(rootView, id);
      if (promptDesTv == null) {
        break missingId;
      }

      // rootFrame is rootView itself, cast again; a root that is not a FrameLayout throws
      // ClassCastException here, after the child was already found.
      FrameLayout rootFrame = (FrameLayout) rootView;

      return new LayoutRidingMoonPromptBinding((FrameLayout) rootView, promptDesTv, rootFrame);
    }
    // Reached only when prompt_des_tv is missing; the full resource name goes to NullChecks2.fail
    // and null is returned.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.fail("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

/*
 * Binds the activity_music_play layout, whose LinearLayout root holds a single FrameLayout
 * container. inflate creates the tree and passes it to bind. bind checks for that one container
 * and either returns the binding or reports the missing ID by its resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityMusicPlayBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout actMusicContainer;

  public ActivityMusicPlayBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout actMusicContainer) {
    this.rootView = rootView;
    this.actMusicContainer = actMusicContainer;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMusicPlayBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMusicPlayBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // A given parent only supplies layout parameters here, and attaching happens in the next step.
    // Asking to attach with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_music_play, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMusicPlayBinding bind(@NonNull View rootView) {
    int id;
    // Even with a single lookup the label is needed, because breaking out of it skips the
    // constructor and leads to the message built from id.
    missingId: {
      id = R.id.act_music_container;
      FrameLayout actMusicContainer = ViewBindings.findChildViewById(rootView, id);
      if (actMusicContainer == null) {
        break missingId;
      }

      return new ActivityMusicPlayBinding((LinearLayout) rootView, actMusicContainer);
    }
    // The resource name comes from the ID that failed. If NullChecks2.throwNullPointer returns
    // rather than ending the method, bind returns null.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

/*
 * Holds the three action TextViews of the amsu_pop_layout layout under a CardView root. inflate
 * builds the tree and passes it to bind. bind looks up the alarm, audio feedback and unbind
 * actions in that order and builds the binding only if all three exist. Otherwise it passes the
 * first missing id's resource name to NullChecks2.throwNpe.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class AmsuPopLayoutBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView alarmAction;

  @NonNull
  public final TextView audioFeedbackAction;

  @NonNull
  public final TextView unbindAction;

  public AmsuPopLayoutBinding(@NonNull CardView rootView, @NonNull TextView alarmAction,
      @NonNull TextView audioFeedbackAction, @NonNull TextView unbindAction) {
    this.rootView = rootView;
    this.alarmAction = alarmAction;
    this.audioFeedbackAction = audioFeedbackAction;
    this.unbindAction = unbindAction;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  @NonNull
  public static AmsuPopLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AmsuPopLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The view is inflated with attachToRoot false and added afterwards, so bind gets the card
    // itself. If attachToParent is true and parent is null, the call fails at addView.
    View root = inflater.inflate(R.layout.amsu_pop_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AmsuPopLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Reaching the return means all three ids were found. A break leaves id holding the first one
    // that was absent.
    missingId: {
      id = R.id.alarm_action;
      TextView alarmAction = ViewBindings.findChildViewById(rootView, id);
      if (alarmAction == null) {
        break missingId;
      }

      id = R.id.audio_feedback_action;
      TextView audioFeedbackAction = ViewBindings.findChildViewById(rootView, id);
      if (audioFeedbackAction == null) {
        break missingId;
      }

      id = R.id.unbind_action;
      TextView unbindAction = ViewBindings.findChildViewById(rootView, id);
      if (unbindAction == null) {
        break missingId;
      }

      // The root is cast to CardView, so the layout's top element must be a CardView or this line
      // throws ClassCastException.
      return new AmsuPopLayoutBinding((CardView) rootView, alarmAction, audioFeedbackAction,
          unbindAction);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

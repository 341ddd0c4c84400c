/*
 * Binds the activity_merge_fb layout, a ConstraintLayout root holding two TextViews, one for an
 * expiry hint and one for login. inflate creates the tree, attaches it to a parent only on
 * request, and hands it to bind. bind resolves both TextViews in declared order and names the
 * first absent ID in its failure message.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityMergeFbBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView fbExpiredHintTv;

  @NonNull
  public final TextView loginFbTv;

  public ActivityMergeFbBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView fbExpiredHintTv, @NonNull TextView loginFbTv) {
    this.rootView = rootView;
    this.fbExpiredHintTv = fbExpiredHintTv;
    this.loginFbTv = loginFbTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMergeFbBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMergeFbBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attachToRoot false lets the parent supply layout parameters without
    // attaching. The same path therefore serves both the attached and the detached case, with
    // addView doing the attaching.
    View root = inflater.inflate(R.layout.activity_merge_fb, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMergeFbBinding bind(@NonNull View rootView) {
    int id;
    // id is updated before each lookup, so a break leaves it on the missing view. If
    // fb_expired_hint_tv is found but login_fb_tv is not, the message names login_fb_tv.
    missingId: {
      id = R.id.fb_expired_hint_tv;
      TextView fbExpiredHintTv = ViewBindings.findChildViewById(rootView, id);
      if (fbExpiredHintTv == null) {
        break missingId;
      }

      id = R.id.login_fb_tv;
      TextView loginFbTv = ViewBindings.findChildViewById(rootView, id);
      if (loginFbTv == null) {
        break missingId;
      }

      // The root must really be a ConstraintLayout; a root of any other type fails this cast.
      return new ActivityMergeFbBinding((ConstraintLayout) rootView, fbExpiredHintTv, loginFbTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

/*
 * Binds the activity_event_page layout, collecting eight views below a ConstraintLayout root: an
 * EditText, four ImageViews, a TextView and two Guidelines. inflate creates the views from the
 * layout and hands the root to bind. bind checks each id in a fixed order and builds the binding
 * only when all eight are present. Fields are final and set once by the constructor, so a binding
 * never changes which views it points to.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityEventPageBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final EditText cyclingEventEdt;

  @NonNull
  public final ImageView eventBgIv;

  @NonNull
  public final ImageView eventCloseIv;

  @NonNull
  public final TextView eventDesTv;

  /**
   * Guidelines are views inside ConstraintLayout, so bind finds and requires them like any other
   * child even though they draw nothing.
   */
  @NonNull
  public final Guideline hGl;

  @NonNull
  public final Guideline hGlC;

  /**
   * Declared as an ImageView, so the field type decides the cast in bind, whatever the name
   * suggests.
   */
  @NonNull
  public final ImageView submitTv;

  @NonNull
  public final ImageView titleTv;

  public ActivityEventPageBinding(@NonNull ConstraintLayout rootView,
      @NonNull EditText cyclingEventEdt, @NonNull ImageView eventBgIv,
      @NonNull ImageView eventCloseIv, @NonNull TextView eventDesTv, @NonNull Guideline hGl,
      @NonNull Guideline hGlC, @NonNull ImageView submitTv, @NonNull ImageView titleTv) {
    this.rootView = rootView;
    this.cyclingEventEdt = cyclingEventEdt;
    this.eventBgIv = eventBgIv;
    this.eventCloseIv = eventCloseIv;
    this.eventDesTv = eventDesTv;
    this.hGl = hGl;
    this.hGlC = hGlC;
    this.submitTv = submitTv;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventPageBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventPageBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent supplies layout params here, but the view is added to it only in the branch below,
    // which needs parent to be non-null.
    View root = inflater.inflate(R.layout.activity_event_page, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventPageBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.cycling_event_edt;
      EditText cyclingEventEdt = ViewBindings.findChildViewById(rootView, id);
      if (cyclingEventEdt == null) {
        break missingId;
      }

      id = R.id.event_bg_iv;
      ImageView eventBgIv = ViewBindings.findChildViewById(rootView, id);
      if (eventBgIv == null) {
        break missingId;
      }

      id = R.id.event_close_iv;
      ImageView eventCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (eventCloseIv == null) {
        break missingId;
      }

      id = R.id.event_des_tv;
      TextView eventDesTv = ViewBindings.findChildViewById(rootView, id);
      if (eventDesTv == null) {
        break missingId;
      }

      // Two guideline lookups follow. A layout that drops either one makes bind fail even if every
      // visible view is present.
      id = R.id.h_gl;
      Guideline hGl = ViewBindings.findChildViewById(rootView, id);
      if (hGl == null) {
        break missingId;
      }

      id = R.id.h_gl_c;
      Guideline hGlC = ViewBindings.findChildViewById(rootView, id);
      if (hGlC == null) {
        break missingId;
      }

      id = R.id.submit_tv;
      ImageView submitTv = ViewBindings.findChildViewById(rootView, id);
      if (submitTv == null) {
        break missingId;
      }

      id = R.id.title_tv;
      ImageView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      // Every lookup above succeeded when control reaches here. The root cast needs the layout's
      // top view to be a ConstraintLayout.
      return new ActivityEventPageBinding((ConstraintLayout) rootView, cyclingEventEdt, eventBgIv,
          eventCloseIv, eventDesTv, hGl, hGlC, submitTv, titleTv);
    }
    // Example: if only title_tv is absent, seven lookups pass, the eighth breaks out, and the
    // message names title_tv.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

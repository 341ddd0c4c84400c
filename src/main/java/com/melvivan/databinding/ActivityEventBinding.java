/*
 * Binds the activity_event layout, whose ConstraintLayout root holds two ImageViews, a TextView
 * and a CustomFontTextView. inflate builds the tree and passes it to bind. bind looks the four
 * views up one by one and either returns a binding holding all of them or reports the first id it
 * could not find. The constructor only stores references, so a binding made with it directly skips
 * those checks.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CustomFontTextView;

import unnamed.NullChecks2;

public final class ActivityEventBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView eventBgIv;

  @NonNull
  public final ImageView eventCloseIv;

  @NonNull
  public final TextView eventDetailTv;

  /**
   * Typed as CustomFontTextView, so bind's assignment casts to this type. A plain TextView with
   * this id would fail with ClassCastException.
   */
  @NonNull
  public final CustomFontTextView eventTitleTv;

  public ActivityEventBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView eventBgIv,
      @NonNull ImageView eventCloseIv, @NonNull TextView eventDetailTv,
      @NonNull CustomFontTextView eventTitleTv) {
    this.rootView = rootView;
    this.eventBgIv = eventBgIv;
    this.eventCloseIv = eventCloseIv;
    this.eventDetailTv = eventDetailTv;
    this.eventTitleTv = eventTitleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityEventBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by hand after inflation, so a true attachToParent requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.activity_event, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityEventBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.event_bg_iv;
      ImageView eventBgIv = ViewBindings.findChildViewById(rootView, id);
      if (eventBgIv == null) {
        break missingId;
      }

      // Checked only after event_bg_iv was found, so the lookup order decides which id is reported
      // when several are missing.
      id = R.id.event_close_iv;
      ImageView eventCloseIv = ViewBindings.findChildViewById(rootView, id);
      if (eventCloseIv == null) {
        break missingId;
      }

      id = R.id.event_detail_tv;
      TextView eventDetailTv = ViewBindings.findChildViewById(rootView, id);
      if (eventDetailTv == null) {
        break missingId;
      }

      id = R.id.event_title_tv;
      CustomFontTextView eventTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (eventTitleTv == null) {
        break missingId;
      }

      return new ActivityEventBinding((ConstraintLayout) rootView, eventBgIv, eventCloseIv,
          eventDetailTv, eventTitleTv);
    }
    // Example: if event_close_iv and event_title_tv are both missing, the break happens at
    // event_close_iv, so only that name is reported.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

/*
 * Binds the item_user_info_collected row, whose root is a LinearLayout holding four TextViews:
 * content, info name, scenario and time. inflate creates the tree and hands it to bind, which
 * looks up the four text views by ID in order. It builds the binding only when all four are
 * present.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemUserInfoCollectedBinding implements ViewBinding {
  /**
   * The root is a LinearLayout, and bind casts to that type.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvInfoName;

  @NonNull
  public final TextView tvScenario;

  @NonNull
  public final TextView tvTime;

  public ItemUserInfoCollectedBinding(@NonNull LinearLayout rootView, @NonNull TextView tvContent,
      @NonNull TextView tvInfoName, @NonNull TextView tvScenario, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.tvContent = tvContent;
    this.tvInfoName = tvInfoName;
    this.tvScenario = tvScenario;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemUserInfoCollectedBinding inflate(@NonNull LayoutInflater inflater) {
    // No container is given, so the row stays detached and gets no parent layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemUserInfoCollectedBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false. Adding to parent is done next, and parent must be non-null
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.item_user_info_collected, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemUserInfoCollectedBinding bind(@NonNull View rootView) {
    int id;
    // A missing view breaks out of this block with id still set to the failing ID. For example, if
    // only tv_scenario is missing, tv_content and tv_info_name are found, and the message names
    // tv_scenario.
    missingId: {
      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_info_name;
      TextView tvInfoName = ViewBindings.findChildViewById(rootView, id);
      if (tvInfoName == null) {
        break missingId;
      }

      id = R.id.tv_scenario;
      TextView tvScenario = ViewBindings.findChildViewById(rootView, id);
      if (tvScenario == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = ViewBindings.findChildViewById(rootView, id);
      if (tvTime == null) {
        break missingId;
      }

      // The cast requires a LinearLayout root; a different root type throws ClassCastException
      // here.
      return new ItemUserInfoCollectedBinding((LinearLayout) rootView, tvContent, tvInfoName,
          tvScenario, tvTime);
    }
    // The helper gets the resource name of the failing ID. The null below is returned only if that
    // call returns.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

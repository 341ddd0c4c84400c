/*
 * Gathers the required views of the activity_pika_upgrade layout under a LinearLayout root: a
 * CircleOtaProgressView, an included top bar wrapped in its own binding, and four text views.
 * inflate creates the layout and hands its root to bind. bind searches for each view in a fixed
 * order and reports the first one it cannot find by resource name.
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
import com.melvivan.widget.CircleOtaProgressView;

import unnamed.NullChecks2;

public final class ActivityPikaUpgradeBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * Filled from the id act_ota_pb. The lookup goes by that id, not by the field name.
   */
  public final @NonNull CircleOtaProgressView circleOtaProgress;

  public final @NonNull LayoutCommTopBarBinding titleBar;

  public final @NonNull TextView tvDebug;

  public final @NonNull TextView tvOtaText;

  public final @NonNull TextView tvUpgrade;

  public final @NonNull TextView tvUpgradeCancel;

  public ActivityPikaUpgradeBinding(@NonNull LinearLayout rootView,
      @NonNull CircleOtaProgressView circleOtaProgress, @NonNull LayoutCommTopBarBinding titleBar,
      @NonNull TextView tvDebug, @NonNull TextView tvOtaText, @NonNull TextView tvUpgrade,
      @NonNull TextView tvUpgradeCancel) {
    this.rootView = rootView;
    this.circleOtaProgress = circleOtaProgress;
    this.titleBar = titleBar;
    this.tvDebug = tvDebug;
    this.tvOtaText = tvOtaText;
    this.tvUpgrade = tvUpgrade;
    this.tvUpgradeCancel = tvUpgradeCancel;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPikaUpgradeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPikaUpgradeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater only uses the parent for layout params. Attaching separately keeps bind working
    // on the layout's own root, and true for attachToParent needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_pika_upgrade, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPikaUpgradeBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // id always holds the id of the view being searched. For example, when tv_upgrade is absent,
    // the block exits with id set to R.id.tv_upgrade and tv_upgrade_cancel is never searched.
    missingId: {
      id = R.id.act_ota_pb;
      CircleOtaProgressView circleOtaProgress = ViewBindings.findChildViewById(rootView, id);
      if (circleOtaProgress == null) {
        break missingId;
      }

      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      // The top bar binding is built from the found view before the four text views are searched.
      LayoutCommTopBarBinding binding_titleBar = LayoutCommTopBarBinding.bind(titleBar);

      id = R.id.tv_debug;
      TextView tvDebug = ViewBindings.findChildViewById(rootView, id);
      if (tvDebug == null) {
        break missingId;
      }

      id = R.id.tv_ota_text;
      TextView tvOtaText = ViewBindings.findChildViewById(rootView, id);
      if (tvOtaText == null) {
        break missingId;
      }

      id = R.id.tv_upgrade;
      TextView tvUpgrade = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgrade == null) {
        break missingId;
      }

      id = R.id.tv_upgrade_cancel;
      TextView tvUpgradeCancel = ViewBindings.findChildViewById(rootView, id);
      if (tvUpgradeCancel == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so the layout's top element must be one.
      return new ActivityPikaUpgradeBinding((LinearLayout) rootView, circleOtaProgress,
          binding_titleBar, tvDebug, tvOtaText, tvUpgrade, tvUpgradeCancel);
    }
    // Turns the missing id into its package:type/entry resource name and passes the message to
    // NullChecks2.throwNpe. The null return after it is reached only if that call returns
    // normally.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

/*
 * Collects the nine views of the dialog_loop layout under a LinearLayout root: three LoopViews
 * from the app's loopview package, a RelativeLayout, two ImageViews, an inner LinearLayout and two
 * TextViews. inflate inflates the layout without attaching it and hands the root to bind. bind
 * resolves the children in field order and builds the binding only if all nine are found;
 * otherwise it reports the first id that is missing.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.loopview.LoopView;

import unnamed.NullChecks2;

public final class DialogLoopBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  /**
   * The field type follows the view class in the layout, not the id's suffix: loopview_main_rl
   * resolves to a LoopView, while loopview_top_rl is a RelativeLayout.
   */
  @NonNull
  public final LoopView loopviewMainRl;

  @NonNull
  public final LoopView loopviewThreeRl;

  @NonNull
  public final RelativeLayout loopviewTopRl;

  @NonNull
  public final LoopView loopviewTwoRl;

  @NonNull
  public final ImageView meLoopviewConfIv;

  @NonNull
  public final ImageView meLoopviewXIv;

  @NonNull
  public final LinearLayout unitContainerLl;

  @NonNull
  public final TextView unitOneTv;

  @NonNull
  public final TextView unitTwoTv;

  /**
   * Takes the root and nine resolved children in field order; bind passes them only after every
   * lookup returned a non-null view.
   */
  public DialogLoopBinding(@NonNull LinearLayout rootView, @NonNull LoopView loopviewMainRl,
      @NonNull LoopView loopviewThreeRl, @NonNull RelativeLayout loopviewTopRl,
      @NonNull LoopView loopviewTwoRl, @NonNull ImageView meLoopviewConfIv,
      @NonNull ImageView meLoopviewXIv, @NonNull LinearLayout unitContainerLl,
      @NonNull TextView unitOneTv, @NonNull TextView unitTwoTv) {
    this.rootView = rootView;
    this.loopviewMainRl = loopviewMainRl;
    this.loopviewThreeRl = loopviewThreeRl;
    this.loopviewTopRl = loopviewTopRl;
    this.loopviewTwoRl = loopviewTwoRl;
    this.meLoopviewConfIv = meLoopviewConfIv;
    this.meLoopviewXIv = meLoopviewXIv;
    this.unitContainerLl = unitContainerLl;
    this.unitOneTv = unitOneTv;
    this.unitTwoTv = unitTwoTv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    // Returns the LinearLayout root with its own type; it is not the unitContainerLl field, which
    // is a separate LinearLayout inside it.
    return rootView;
  }

  @NonNull
  public static DialogLoopBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogLoopBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false so the layout root comes back for bind; when attachToParent
    // is true, parent must be non-null for addView.
    View root = inflater.inflate(R.layout.dialog_loop, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogLoopBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.loopview_main_rl;
      // The view under loopview_main_rl must be a LoopView; a view of a different type throws a
      // ClassCastException at this assignment rather than breaking to the report.
      LoopView loopviewMainRl = ViewBindings.findChildViewById(rootView, id);
      if (loopviewMainRl == null) {
        break missingId;
      }

      id = R.id.loopview_three_rl;
      LoopView loopviewThreeRl = ViewBindings.findChildViewById(rootView, id);
      if (loopviewThreeRl == null) {
        break missingId;
      }

      id = R.id.loopview_top_rl;
      // Unlike the three LoopView ids, this id must resolve to a RelativeLayout.
      RelativeLayout loopviewTopRl = ViewBindings.findChildViewById(rootView, id);
      if (loopviewTopRl == null) {
        break missingId;
      }

      id = R.id.loopview_two_rl;
      LoopView loopviewTwoRl = ViewBindings.findChildViewById(rootView, id);
      if (loopviewTwoRl == null) {
        break missingId;
      }

      id = R.id.me_loopview_conf_iv;
      ImageView meLoopviewConfIv = ViewBindings.findChildViewById(rootView, id);
      if (meLoopviewConfIv == null) {
        break missingId;
      }

      id = R.id.me_loopview_x_iv;
      ImageView meLoopviewXIv = ViewBindings.findChildViewById(rootView, id);
      if (meLoopviewXIv == null) {
        break missingId;
      }

      id = R.id.unit_container_ll;
      LinearLayout unitContainerLl = ViewBindings.findChildViewById(rootView, id);
      if (unitContainerLl == null) {
        break missingId;
      }

      id = R.id.unit_one_tv;
      TextView unitOneTv = ViewBindings.findChildViewById(rootView, id);
      if (unitOneTv == null) {
        break missingId;
      }

      id = R.id.unit_two_tv;
      TextView unitTwoTv = ViewBindings.findChildViewById(rootView, id);
      if (unitTwoTv == null) {
        break missingId;
      }

      // Reached only when all nine lookups succeeded; the cast requires the root to be a
      // LinearLayout.
      return new DialogLoopBinding((LinearLayout) rootView, loopviewMainRl, loopviewThreeRl,
          loopviewTopRl, loopviewTwoRl, meLoopviewConfIv, meLoopviewXIv, unitContainerLl, unitOneTv,
          unitTwoTv);
    }
    // Entered only after a break, so id names the first missing view; getResourceName gives its
    // full name for the message.
    NullChecks2.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}

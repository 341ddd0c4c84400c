/*
 * Binds the activity_credits layout, a LinearLayout root with two TextViews. inflate builds the
 * view tree and delegates to bind. bind finds both text views by id and returns a binding holding
 * them, or reports the first id it cannot find.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityCreditsBinding implements ViewBinding {
  public final LinearLayout rootView;

  public final TextView creditTopItemTv;

  public final TextView creditTv;

  /**
   * Parameters run creditTv then creditTopItemTv, the order bind finds them, which is the reverse
   * of the field declarations; both are TextViews, so a swap still compiles.
   */
  public ActivityCreditsBinding(LinearLayout rootView, TextView creditTv,
      TextView creditTopItemTv) {
    this.rootView = rootView;
    this.creditTv = creditTv;
    this.creditTopItemTv = creditTopItemTv;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ActivityCreditsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityCreditsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_credits, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityCreditsBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // If both are missing, the message names act_credit_tv because it is searched first.
    missingId: {
      id = R.id.act_credit_tv;
      TextView creditTv = ViewBindings.findChildViewById(rootView, id);
      if (creditTv == null) {
        break missingId;
      }

      id = R.id.credit_top_item_tv;
      TextView creditTopItemTv = ViewBindings.findChildViewById(rootView, id);
      if (creditTopItemTv == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException at this cast.
      return new ActivityCreditsBinding((LinearLayout) rootView, creditTv, creditTopItemTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

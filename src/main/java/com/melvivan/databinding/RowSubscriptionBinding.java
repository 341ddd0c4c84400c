/*
 * Binds the row_subscription layout's arrow container, icon and RelativeLayout to typed fields.
 * inflate needs a parent, adds the layout's views directly into it, and then binds against that
 * parent, so root is the parent itself. bind looks up the three ids in the order arrow, icon,
 * relative layout. It builds the binding only if all three are found; otherwise it reports the
 * first missing id and returns null.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class RowSubscriptionBinding implements ViewBinding {
  /**
   * Typed as plain View because it is the parent given to inflate, or the view given to bind,
   * rather than a root created from the layout.
   */
  public final View root;

  public final LinearLayout meSubscriptionArrowLl;

  public final ImageView meSubscriptionIcon;

  public final RelativeLayout meSubscriptionRl;

  public RowSubscriptionBinding(View root,
      LinearLayout meSubscriptionArrowLl, ImageView meSubscriptionIcon,
      RelativeLayout meSubscriptionRl) {
    this.root = root;
    this.meSubscriptionArrowLl = meSubscriptionArrowLl;
    this.meSubscriptionIcon = meSubscriptionIcon;
    this.meSubscriptionRl = meSubscriptionRl;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static RowSubscriptionBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is passed to NullChecks2.reportNull and yields null before anything is
    // inflated.
    if (parent == null) {
      NullChecks2.reportNull("parent");
      return null;
    }
    inflater.inflate(R.layout.row_subscription, parent);
    return RowSubscriptionBinding.bind(parent);
  }

  public static RowSubscriptionBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.me_subscription_arrow_ll;
      // Only the root's descendants are searched, never the root itself. A root whose own id is
      // me_subscription_arrow_ll would not satisfy this lookup.
      LinearLayout meSubscriptionArrowLl = ViewBindings.findChildViewById(rootView, id);
      if (meSubscriptionArrowLl == null) {
        break missingId;
      }

      id = R.id.me_subscription_icon;
      ImageView meSubscriptionIcon = ViewBindings.findChildViewById(rootView, id);
      if (meSubscriptionIcon == null) {
        break missingId;
      }

      id = R.id.me_subscription_rl;
      RelativeLayout meSubscriptionRl = ViewBindings.findChildViewById(rootView, id);
      if (meSubscriptionRl == null) {
        break missingId;
      }

      return new RowSubscriptionBinding(rootView, meSubscriptionArrowLl, meSubscriptionIcon,
          meSubscriptionRl);
    }
    // If the arrow lookup succeeds but the icon lookup fails, id holds me_subscription_icon and
    // the message names it.
    NullChecks2.reportNull("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    return null;
  }
}

/*
 * Binds the awards section views: a text, an icon, a linear layout and a relative layout. inflate
 * puts the layout's views directly into a non-null parent and binds that parent, so the parent is
 * the root. bind resolves the four children in order and builds the binding only if all are
 * present; otherwise it reports the first missing ID and returns null.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class RowAwardsBinding implements ViewBinding {
  public final View rootView;

  public final TextView awardsText;

  public final ImageView awardsIcon;

  public final LinearLayout awardsLayout;

  public final RelativeLayout medalLayout;

  public RowAwardsBinding(View rootView, TextView awardsText,
      ImageView awardsIcon, LinearLayout awardsLayout,
      RelativeLayout medalLayout) {
    this.rootView = rootView;
    this.awardsText = awardsText;
    this.awardsIcon = awardsIcon;
    this.awardsLayout = awardsLayout;
    this.medalLayout = medalLayout;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  /**
   * The parent must be non-null because the inflated views have no root of their own and land
   * directly inside it. A null parent is reported before anything is inflated.
   */
  public static RowAwardsBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    if (parent == null) {
      NullChecks2.reportNull("parent");
      return null;
    }
    inflater.inflate(R.layout.row_awards, parent);
    return bind(parent);
  }

  public static RowAwardsBinding bind(View rootView) {
    // Tracks the ID being looked up, so a break leaves the failing ID for the message.
    int id;
    // Lookup order decides which ID gets reported. If both me_awards_ll and me_medal_rl are
    // absent, only me_awards_ll is named, because the block exits at the first miss.
    missingId: {
      id = R.id.awards_tv;
      TextView awardsText = ViewBindings.findChildViewById(rootView, id);
      if (awardsText == null) {
        break missingId;
      }

      id = R.id.me_awards_icon;
      ImageView awardsIcon = ViewBindings.findChildViewById(rootView, id);
      if (awardsIcon == null) {
        break missingId;
      }

      id = R.id.me_awards_ll;
      LinearLayout awardsLayout = ViewBindings.findChildViewById(rootView, id);
      if (awardsLayout == null) {
        break missingId;
      }

      id = R.id.me_medal_rl;
      RelativeLayout medalLayout = ViewBindings.findChildViewById(rootView, id);
      if (medalLayout == null) {
        break missingId;
      }

      return new RowAwardsBinding(rootView, awardsText, awardsIcon, awardsLayout, medalLayout);
    }
    // Builds the message from the full resource name of the ID that failed; the result is null
    // rather than a binding.
    NullChecks2.reportNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}

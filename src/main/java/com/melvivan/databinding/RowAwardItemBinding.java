/*
 * Binds an award row whose root is a ConstraintLayout holding an icon and two text views. Both
 * inflate overloads create the row detached, optionally add it to the parent, and then call bind.
 * bind looks up the three children in order and returns null after reporting the first missing ID.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class RowAwardItemBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final ImageView awardIcon;

  public final TextView awardName;

  public final TextView rankingText;

  public RowAwardItemBinding(ConstraintLayout rootView, ImageView awardIcon,
      TextView awardName, TextView rankingText) {
    this.rootView = rootView;
    this.awardIcon = awardIcon;
    this.awardName = awardName;
    this.rankingText = rankingText;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so the root gets no layout params from a container.
   */
  public static RowAwardItemBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static RowAwardItemBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false and adding the view afterwards lets parent supply the root's layout params,
    // while attachment still follows the caller's flag.
    View root = inflater.inflate(R.layout.row_award_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static RowAwardItemBinding bind(View rootView) {
    int id;
    // The first lookup that finds nothing breaks out, leaving id set to that view's ID for the
    // report below.
    missingId: {
      id = R.id.item_award_iv;
      ImageView awardIcon = ViewBindings.findChildViewById(rootView, id);
      if (awardIcon == null) {
        break missingId;
      }

      id = R.id.item_award_name;
      TextView awardName = ViewBindings.findChildViewById(rootView, id);
      if (awardName == null) {
        break missingId;
      }

      id = R.id.item_award_ranking_tv;
      TextView rankingText = ViewBindings.findChildViewById(rootView, id);
      if (rankingText == null) {
        break missingId;
      }

      // The cast requires the layout's root to be a ConstraintLayout; any other root type throws
      // ClassCastException here.
      return new RowAwardItemBinding((ConstraintLayout) rootView, awardIcon, awardName,
          rankingText);
    }
    NullChecks2.reportNull("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}

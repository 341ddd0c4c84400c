/*
 * Binds the pop_post_action_menu layout, rooted in a CardView, to its action text views, two
 * separator views and the LinearLayout around the mg actions. inflate creates the tree and passes
 * its root to bind. bind resolves eight ids in order and stops at the first one that is absent.
 * The constructor only stores references, so a complete binding comes only from bind or from a
 * caller that supplies every view.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class PopPostActionMenuBinding implements ViewBinding {
  @NonNull
  public final CardView rootView;

  @NonNull
  public final TextView favoriteAction;

  /**
   * Typed as plain View, so any widget with this id is accepted; the same holds for
   * shareSplitView.
   */
  @NonNull
  public final View favoriteSplitView;

  @NonNull
  public final LinearLayout mgActionLl;

  @NonNull
  public final TextView mgShieldAction;

  @NonNull
  public final TextView mgSortAction;

  @NonNull
  public final TextView reportAction;

  @NonNull
  public final TextView shareAction;

  @NonNull
  public final View shareSplitView;

  public PopPostActionMenuBinding(@NonNull CardView rootView, @NonNull TextView favoriteAction,
      @NonNull View favoriteSplitView, @NonNull LinearLayout mgActionLl,
      @NonNull TextView mgShieldAction, @NonNull TextView mgSortAction,
      @NonNull TextView reportAction, @NonNull TextView shareAction, @NonNull View shareSplitView) {
    this.rootView = rootView;
    this.favoriteAction = favoriteAction;
    this.favoriteSplitView = favoriteSplitView;
    this.mgActionLl = mgActionLl;
    this.mgShieldAction = mgShieldAction;
    this.mgSortAction = mgSortAction;
    this.reportAction = reportAction;
    this.shareAction = shareAction;
    this.shareSplitView = shareSplitView;
  }

  @Override
  @NonNull
  public CardView getRoot() {
    return rootView;
  }

  public static PopPostActionMenuBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static PopPostActionMenuBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true needs a non-null parent; otherwise parent is used only to build layout
    // params.
    View root = inflater.inflate(R.layout.pop_post_action_menu, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static PopPostActionMenuBinding bind(@NonNull View rootView) {
    int id;
    // Each typed local takes the generic lookup result through an implicit cast, so a view with
    // the right id but the wrong class throws ClassCastException rather than taking the missing-id
    // path.
    missingId: {
      id = R.id.favorite_action;
      TextView favoriteAction = ViewBindings.findChildViewById(rootView, id);
      if (favoriteAction == null) {
        break missingId;
      }

      id = R.id.favorite_split_view;
      // Because this local is a plain View, no narrowing cast can fail here; only absence breaks
      // out.
      View favoriteSplitView = ViewBindings.findChildViewById(rootView, id);
      if (favoriteSplitView == null) {
        break missingId;
      }

      id = R.id.mg_action_ll;
      LinearLayout mgActionLl = ViewBindings.findChildViewById(rootView, id);
      if (mgActionLl == null) {
        break missingId;
      }

      id = R.id.mg_shield_action;
      TextView mgShieldAction = ViewBindings.findChildViewById(rootView, id);
      if (mgShieldAction == null) {
        break missingId;
      }

      id = R.id.mg_sort_action;
      TextView mgSortAction = ViewBindings.findChildViewById(rootView, id);
      if (mgSortAction == null) {
        break missingId;
      }

      id = R.id.report_action;
      TextView reportAction = ViewBindings.findChildViewById(rootView, id);
      if (reportAction == null) {
        break missingId;
      }

      id = R.id.share_action;
      TextView shareAction = ViewBindings.findChildViewById(rootView, id);
      if (shareAction == null) {
        break missingId;
      }

      id = R.id.share_split_view;
      View shareSplitView = ViewBindings.findChildViewById(rootView, id);
      if (shareSplitView == null) {
        break missingId;
      }

      // The CardView cast comes after all eight lookups, so a wrong root type shows up only once
      // every child has been found.
      return new PopPostActionMenuBinding((CardView) rootView, favoriteAction, favoriteSplitView,
          mgActionLl, mgShieldAction, mgSortAction, reportAction, shareAction, shareSplitView);
    }
    // id still holds the last id that was tried, for example R.id.mg_sort_action if the first four
    // were found and that one was not.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

/*
 * Binds the three views of the row_post_intro layout to typed fields. inflate needs a parent. It
 * adds the layout's views straight into that parent, then calls bind on the parent, so the parent
 * becomes root. bind looks up each child id in a fixed order. If all are found it builds the
 * binding; otherwise it reports the first missing id and returns null.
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
import com.melvivan.widget.ReadMoreTextView;

import unnamed.NullChecks2;

public final class RowPostIntroBinding implements ViewBinding {
  /**
   * Holds the parent passed to inflate, or the view passed to bind. It is not a view created from
   * the layout.
   */
  public final View root;

  public final ReadMoreTextView itemContentTv;

  public final LinearLayout itemIntroContainerFl;

  public final TextView itemTranslateTv;

  public RowPostIntroBinding(View root, ReadMoreTextView itemContentTv,
      LinearLayout itemIntroContainerFl, TextView itemTranslateTv) {
    this.root = root;
    this.itemContentTv = itemContentTv;
    this.itemIntroContainerFl = itemIntroContainerFl;
    this.itemTranslateTv = itemTranslateTv;
  }

  @Override
  public View getRoot() {
    return root;
  }

  public static RowPostIntroBinding inflate(LayoutInflater inflater,
      ViewGroup parent) {
    // A null parent is passed to NullChecks2.reportNull and yields null before anything is
    // inflated.
    if (parent == null) {
      NullChecks2.reportNull("parent");
      return null;
    }
    // The two-argument inflate attaches the layout's views to parent because parent is non-null,
    // and it returns parent. That is why bind gets parent rather than a new root.
    inflater.inflate(R.layout.row_post_intro, parent);
    return RowPostIntroBinding.bind(parent);
  }

  public static RowPostIntroBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.item_content_tv;
      // findChildViewById checks the root's children in child order and returns the first match.
      // If parent already holds a view with this id, that earlier view is bound.
      ReadMoreTextView itemContentTv = ViewBindings.findChildViewById(rootView, id);
      if (itemContentTv == null) {
        break missingId;
      }

      id = R.id.item_intro_container_fl;
      LinearLayout itemIntroContainerFl = ViewBindings.findChildViewById(rootView, id);
      if (itemIntroContainerFl == null) {
        break missingId;
      }

      id = R.id.item_translate_tv;
      TextView itemTranslateTv = ViewBindings.findChildViewById(rootView, id);
      if (itemTranslateTv == null) {
        break missingId;
      }

      return new RowPostIntroBinding(rootView, itemContentTv, itemIntroContainerFl, itemTranslateTv
      );
    }
    // id still holds the last looked-up id, so the message names the first missing view. For
    // example, if the content view is found but the container is not, the message names
    // item_intro_container_fl in the form package:id/entry.
    NullChecks2.reportNull("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    return null;
  }
}

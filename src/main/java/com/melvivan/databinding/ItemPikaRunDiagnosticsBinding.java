/*
 * Binds item_pika_run_diagnostics, a ConstraintLayout root with two TextViews. inflate creates the
 * tree and optionally attaches it, then bind looks up tv_end_text and tv_left_text in that order.
 * bind builds the holder only when both views exist.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemPikaRunDiagnosticsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final TextView tvEndText;

  @NonNull
  public final TextView tvLeftText;

  /**
   * Keeps the given references without checks; bind calls it only after both lookups have returned
   * views.
   */
  public ItemPikaRunDiagnosticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView tvEndText, @NonNull TextView tvLeftText) {
    this.rootView = rootView;
    this.tvEndText = tvEndText;
    this.tvLeftText = tvLeftText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemPikaRunDiagnosticsBinding inflate(@NonNull LayoutInflater inflater) {
    // Shortcut for a detached tree with no parent; the caller adds getRoot() to a container later.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemPikaRunDiagnosticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_pika_run_diagnostics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemPikaRunDiagnosticsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.tv_end_text;
      TextView tvEndText = ViewBindings.findChildViewById(rootView, id);
      if (tvEndText == null) {
        break missingId;
      }

      // Reached only when tv_end_text was found, so with both TextViews missing the message names
      // tv_end_text.
      id = R.id.tv_left_text;
      TextView tvLeftText = ViewBindings.findChildViewById(rootView, id);
      if (tvLeftText == null) {
        break missingId;
      }

      return new ItemPikaRunDiagnosticsBinding((ConstraintLayout) rootView, tvEndText, tvLeftText);
    }
    // getResourceName maps the failed id to its package:id/entry name, and throws
    // Resources.NotFoundException if the id is unknown to the app's resources.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

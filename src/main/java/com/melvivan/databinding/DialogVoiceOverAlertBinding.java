/*
 * Gives typed access to the views of the dialog_voice_over_alert layout: a title, four item
 * TextViews, a hint TextView and two separator views under a LinearLayout root. The inflate
 * overloads create the tree from the layout and always finish in bind, which resolves all eight
 * children by id before building the binding. Code that shows the dialog reads the fields after
 * construction; they are final, so a binding always refers to the tree it was bound to.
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

public final class DialogVoiceOverAlertBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView dialogVoiceTitleTv;

  @NonNull
  public final TextView item1Tv;

  @NonNull
  public final TextView item2Tv;

  @NonNull
  public final TextView item3Tv;

  @NonNull
  public final TextView item4Tv;

  @NonNull
  public final TextView msgHintTv;

  /**
   * split2 and split3 are typed as plain View, so bind accepts any view class for these ids, and
   * callers get only View methods on them.
   */
  @NonNull
  public final View split2;

  @NonNull
  public final View split3;

  /**
   * The constructor stores its arguments without any lookup or null check; only bind verifies that
   * every view exists.
   */
  public DialogVoiceOverAlertBinding(@NonNull LinearLayout rootView,
      @NonNull TextView dialogVoiceTitleTv, @NonNull TextView item1Tv, @NonNull TextView item2Tv,
      @NonNull TextView item3Tv, @NonNull TextView item4Tv, @NonNull TextView msgHintTv,
      @NonNull View split2, @NonNull View split3) {
    this.rootView = rootView;
    this.dialogVoiceTitleTv = dialogVoiceTitleTv;
    this.item1Tv = item1Tv;
    this.item2Tv = item2Tv;
    this.item3Tv = item3Tv;
    this.item4Tv = item4Tv;
    this.msgHintTv = msgHintTv;
    this.split2 = split2;
    this.split3 = split3;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogVoiceOverAlertBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogVoiceOverAlertBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent true requires a non-null parent, because the view is added with
    // parent.addView rather than by the inflater.
    View root = inflater.inflate(R.layout.dialog_voice_over_alert, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogVoiceOverAlertBinding bind(@NonNull View rootView) {
    // Each lookup stores its id first, so a missing view can be named in the error.
    int id;
    // Lookups run in a fixed order, and the first one that returns null ends the block. If both
    // item2_tv and split3 are missing, the error names item2_tv and split3 is never searched.
    missingId: {
      id = R.id.dialog_voice_title_tv;
      TextView dialogVoiceTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (dialogVoiceTitleTv == null) {
        break missingId;
      }

      id = R.id.item1_tv;
      TextView item1Tv = ViewBindings.findChildViewById(rootView, id);
      if (item1Tv == null) {
        break missingId;
      }

      id = R.id.item2_tv;
      TextView item2Tv = ViewBindings.findChildViewById(rootView, id);
      if (item2Tv == null) {
        break missingId;
      }

      id = R.id.item3_tv;
      TextView item3Tv = ViewBindings.findChildViewById(rootView, id);
      if (item3Tv == null) {
        break missingId;
      }

      id = R.id.item4_tv;
      TextView item4Tv = ViewBindings.findChildViewById(rootView, id);
      if (item4Tv == null) {
        break missingId;
      }

      id = R.id.msg_hint_tv;
      TextView msgHintTv = ViewBindings.findChildViewById(rootView, id);
      if (msgHintTv == null) {
        break missingId;
      }

      id = R.id.split2;
      View split2 = ViewBindings.findChildViewById(rootView, id);
      if (split2 == null) {
        break missingId;
      }

      id = R.id.split3;
      View split3 = ViewBindings.findChildViewById(rootView, id);
      if (split3 == null) {
        break missingId;
      }

      return new DialogVoiceOverAlertBinding((LinearLayout) rootView, dialogVoiceTitleTv, item1Tv,
          item2Tv, item3Tv, item4Tv, msgHintTv, split2, split3);
    }
    // getResourceName turns the failing numeric id back into its package:type/name form for the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    // Only reached if NullChecks2.throwNpe returns normally.
    return null;
  }
}

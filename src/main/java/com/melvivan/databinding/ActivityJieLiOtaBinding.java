/*
 * Binds the activity_jie_li_ota layout: a ConstraintLayout root holding three AppCompatButtons,
 * one EditText and five TextViews. inflate creates the tree, adds it to a parent if asked, and
 * passes it to bind. bind resolves the nine children by ID and builds the binding only when every
 * one is found. Callers then reach each view through a final public field instead of making their
 * own findViewById calls.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityJieLiOtaBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton choiceFileBtn;

  @NonNull
  public final TextView connectStateTv;

  @NonNull
  public final EditText etFilter;

  @NonNull
  public final TextView filePathTv;

  @NonNull
  public final TextView otaStateTv;

  @NonNull
  public final AppCompatButton scanBtn;

  @NonNull
  public final AppCompatButton startBtn;

  @NonNull
  public final TextView textView;

  @NonNull
  public final TextView tvTitle;

  public ActivityJieLiOtaBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton choiceFileBtn, @NonNull TextView connectStateTv,
      @NonNull EditText etFilter, @NonNull TextView filePathTv, @NonNull TextView otaStateTv,
      @NonNull AppCompatButton scanBtn, @NonNull AppCompatButton startBtn,
      @NonNull TextView textView, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.choiceFileBtn = choiceFileBtn;
    this.connectStateTv = connectStateTv;
    this.etFilter = etFilter;
    this.filePathTv = filePathTv;
    this.otaStateTv = otaStateTv;
    this.scanBtn = scanBtn;
    this.startBtn = startBtn;
    this.textView = textView;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityJieLiOtaBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root's layout_ attributes yield no layout params until something adds
    // the view to a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityJieLiOtaBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given only so that its layout params apply; attach stays false so that the
    // inflater returns the new root rather than the parent, and bind always receives the inflated
    // tree.
    View root = inflater.inflate(R.layout.activity_jie_li_ota, parent, false);
    if (attachToParent) {
      // Needs a non-null parent whenever attachToParent is true; a null parent throws
      // NullPointerException here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityJieLiOtaBinding bind(@NonNull View rootView) {
    int id;
    // Labeled block: a failed lookup breaks out with id still holding the ID just searched. Only
    // the first missing view is named, checked in the order choice_file_btn, connect_state_tv,
    // etFilter and so on through tv_title.
    missingId: {
      id = R.id.choice_file_btn;
      AppCompatButton choiceFileBtn = ViewBindings.findChildViewById(rootView, id);
      if (choiceFileBtn == null) {
        break missingId;
      }

      id = R.id.connect_state_tv;
      TextView connectStateTv = ViewBindings.findChildViewById(rootView, id);
      if (connectStateTv == null) {
        break missingId;
      }

      id = R.id.etFilter;
      // findChildViewById is generic, so its result is cast to the declared local type; a view
      // with this ID but of another class fails with ClassCastException on this line.
      EditText etFilter = ViewBindings.findChildViewById(rootView, id);
      if (etFilter == null) {
        break missingId;
      }

      id = R.id.file_path_tv;
      TextView filePathTv = ViewBindings.findChildViewById(rootView, id);
      if (filePathTv == null) {
        break missingId;
      }

      id = R.id.ota_state_tv;
      TextView otaStateTv = ViewBindings.findChildViewById(rootView, id);
      if (otaStateTv == null) {
        break missingId;
      }

      id = R.id.scan_btn;
      AppCompatButton scanBtn = ViewBindings.findChildViewById(rootView, id);
      if (scanBtn == null) {
        break missingId;
      }

      id = R.id.start_btn;
      AppCompatButton startBtn = ViewBindings.findChildViewById(rootView, id);
      if (startBtn == null) {
        break missingId;
      }

      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new ActivityJieLiOtaBinding((ConstraintLayout) rootView, choiceFileBtn, connectStateTv,
          etFilter, filePathTv, otaStateTv, scanBtn, startBtn, textView, tvTitle);
    }
    // getResourceName turns the int ID back into its package:type/entry name, so the message names
    // the view rather than a number. bind returns null only if reportNull returns normally.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

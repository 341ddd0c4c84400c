/*
 * Binds the activity_bluetooth_intercom layout to typed references: a ConstraintLayout root and
 * two TextView children. Either inflate overload builds the view tree and passes it to bind, which
 * finds both children by id and keeps them as final fields. bind can also be called directly on a
 * tree inflated elsewhere.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityBluetoothIntercomBinding implements ViewBinding {
  public final ConstraintLayout rootView;

  public final TextView createBluetoothIntercomTv;

  public final TextView joinTalkTv;

  public ActivityBluetoothIntercomBinding(ConstraintLayout rootView,
      TextView createBluetoothIntercomTv, TextView joinTalkTv) {
    this.rootView = rootView;
    this.createBluetoothIntercomTv = createBluetoothIntercomTv;
    this.joinTalkTv = joinTalkTv;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }

  public static ActivityBluetoothIntercomBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static ActivityBluetoothIntercomBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and nothing is attached; when attachToParent is
    // true the root is added below, so parent must then be non-null.
    View root = inflater.inflate(R.layout.activity_bluetooth_intercom, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static ActivityBluetoothIntercomBinding bind(View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    // Children are checked in order, so if both are missing the message names
    // tv_create_bluetooth_intercom; a missing tv_join_talk alone names that id instead.
    missingId: {
      id = R.id.tv_create_bluetooth_intercom;
      TextView createBluetoothIntercomTv = ViewBindings.findChildViewById(rootView, id);
      if (createBluetoothIntercomTv == null) {
        break missingId;
      }

      id = R.id.tv_join_talk;
      TextView joinTalkTv = ViewBindings.findChildViewById(rootView, id);
      if (joinTalkTv == null) {
        break missingId;
      }

      return new ActivityBluetoothIntercomBinding((ConstraintLayout) rootView,
          createBluetoothIntercomTv, joinTalkTv);
    }
    // getResourceName yields the full package:type/entry name of whichever id was left in id; the
    // return null after the throwNpe call only runs if that call returns.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

/*
 * Binds the set_uuid form to typed fields: a LinearLayout with two text inputs, a Spinner and an
 * error TextView. inflate creates the root under an optional parent without attaching it, adds it
 * only when attachToParent is true, and passes it to bind. bind looks up the four ids in a fixed
 * order and builds the binding only when every one is found. Otherwise it reports the first
 * missing id and returns null.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class SetUuidBinding implements ViewBinding {
  public final LinearLayout root;

  /**
   * Bound from editText_uuid. The other fields map as follows: uuidNameEditText from
   * editText_uuid_name, uuidNameSpinner from spinner_uuid_name, and addUuidErrorMsg from
   * textView_add_uuid_errorMsg.
   */
  public final EditText uuidEditText;

  public final EditText uuidNameEditText;

  public final Spinner uuidNameSpinner;

  public final TextView addUuidErrorMsg;

  public SetUuidBinding(LinearLayout root, EditText uuidEditText,
      EditText uuidNameEditText, Spinner uuidNameSpinner,
      TextView addUuidErrorMsg) {
    this.root = root;
    this.uuidEditText = uuidEditText;
    this.uuidNameEditText = uuidNameEditText;
    this.uuidNameSpinner = uuidNameSpinner;
    this.addUuidErrorMsg = addUuidErrorMsg;
  }

  @Override
  public LinearLayout getRoot() {
    return root;
  }

  public static SetUuidBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SetUuidBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    // With attachToRoot false, parent only supplies layout params. A true attachToParent with a
    // null parent fails on addView.
    View root = inflater.inflate(R.layout.set_uuid, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SetUuidBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.editText_uuid;
      EditText uuidEditText = ViewBindings.findChildViewById(rootView, id);
      if (uuidEditText == null) {
        break missingId;
      }

      id = R.id.editText_uuid_name;
      EditText uuidNameEditText = ViewBindings.findChildViewById(rootView, id);
      if (uuidNameEditText == null) {
        break missingId;
      }

      id = R.id.spinner_uuid_name;
      Spinner uuidNameSpinner = ViewBindings.findChildViewById(rootView, id);
      if (uuidNameSpinner == null) {
        break missingId;
      }

      // The error TextView is checked last, so it is named in the report only when all three
      // inputs were found.
      id = R.id.textView_add_uuid_errorMsg;
      TextView addUuidErrorMsg = ViewBindings.findChildViewById(rootView, id);
      if (addUuidErrorMsg == null) {
        break missingId;
      }

      // The root cast runs only after all four lookups succeed. A root that is not a LinearLayout
      // then throws ClassCastException.
      return new SetUuidBinding((LinearLayout) rootView, uuidEditText, uuidNameEditText,
          uuidNameSpinner, addUuidErrorMsg);
    }
    NullChecks2.reportNull("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    return null;
  }
}

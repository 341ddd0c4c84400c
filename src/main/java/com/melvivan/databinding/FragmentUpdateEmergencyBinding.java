/*
 * Wraps an inflated emergency-contact edit layout, exposing fifteen required children and the
 * LinearLayout root as typed final fields. inflate builds the view tree and passes it to bind, or
 * a caller passes an existing root to bind directly. bind finds each child by id in a fixed order,
 * leaving the labelled block at the first lookup that returns null. It then reports that view's
 * resource name through NullChecks2.throwNpe. When all lookups succeed, the collected views go to
 * the constructor in that same order.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentUpdateEmergencyBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button deleteButton;

  @NonNull
  public final ImageView contactImage;

  @NonNull
  public final TextView countryCodeText;

  @NonNull
  public final FrameLayout desFrame;

  @NonNull
  public final EditText emailEdit;

  @NonNull
  public final ImageView emailDeleteImage;

  @NonNull
  public final TextView emailText;

  @NonNull
  public final RelativeLayout emergencyAreaLayout;

  @NonNull
  public final TextView emergencyAreaText;

  @NonNull
  public final ImageView emergencyArrowImage;

  @NonNull
  public final EditText nameEdit;

  @NonNull
  public final EditText phoneEdit;

  @NonNull
  public final TextView phoneText;

  @NonNull
  public final ImageView remarkDeleteImage;

  @NonNull
  public final TextView remarkText;

  /**
   * The argument order follows bind's lookup order rather than the field order. The three EditText
   * parameters, and likewise the several ImageView and TextView parameters, share a type, so
   * swapping two of them still compiles but binds the wrong widget to a field.
   */
  public FragmentUpdateEmergencyBinding(@NonNull LinearLayout rootView, @NonNull EditText emailEdit,
      @NonNull EditText nameEdit, @NonNull EditText phoneEdit, @NonNull Button deleteButton,
      @NonNull ImageView contactImage, @NonNull TextView countryCodeText,
      @NonNull FrameLayout desFrame, @NonNull ImageView emailDeleteImage,
      @NonNull TextView emailText, @NonNull RelativeLayout emergencyAreaLayout,
      @NonNull TextView emergencyAreaText, @NonNull ImageView emergencyArrowImage,
      @NonNull TextView phoneText, @NonNull ImageView remarkDeleteImage,
      @NonNull TextView remarkText) {
    this.rootView = rootView;
    this.deleteButton = deleteButton;
    this.contactImage = contactImage;
    this.countryCodeText = countryCodeText;
    this.desFrame = desFrame;
    this.emailEdit = emailEdit;
    this.emailDeleteImage = emailDeleteImage;
    this.emailText = emailText;
    this.emergencyAreaLayout = emergencyAreaLayout;
    this.emergencyAreaText = emergencyAreaText;
    this.emergencyArrowImage = emergencyArrowImage;
    this.nameEdit = nameEdit;
    this.phoneEdit = phoneEdit;
    this.phoneText = phoneText;
    this.remarkDeleteImage = remarkDeleteImage;
    this.remarkText = remarkText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentUpdateEmergencyBinding inflate(@NonNull LayoutInflater inflater) {
    // Equivalent to passing a null parent and no attach, which leaves the root free for the caller
    // to add anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUpdateEmergencyBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is given for layout-param resolution only; attaching is done separately so bind
    // always receives the inflated root itself. A true attachToParent therefore needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.fragment_update_emergency, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUpdateEmergencyBinding bind(@NonNull View rootView) {
    int id;
    // id is overwritten before every lookup, so after a break it identifies the view that was
    // absent. If the three edit fields are found but btn_delete is not, id holds R.id.btn_delete
    // and the remaining eleven lookups are skipped.
    missingId: {
      id = R.id.act_add_emergency_contact_email_edit;
      // The lookup covers descendants of rootView only. Its generic result is checked against
      // EditText on assignment, so a view with this id but a different class throws
      // ClassCastException rather than being reported as missing.
      EditText emailEdit = ViewBindings.findChildViewById(rootView, id);
      if (emailEdit == null) {
        break missingId;
      }

      id = R.id.act_add_emergency_contact_name_edit;
      EditText nameEdit = ViewBindings.findChildViewById(rootView, id);
      if (nameEdit == null) {
        break missingId;
      }

      id = R.id.act_add_emergency_contact_phone_edit;
      EditText phoneEdit = ViewBindings.findChildViewById(rootView, id);
      if (phoneEdit == null) {
        break missingId;
      }

      id = R.id.btn_delete;
      // The delete control is bound as a Button, so the view under btn_delete must be a Button or
      // a subclass of it.
      Button deleteButton = ViewBindings.findChildViewById(rootView, id);
      if (deleteButton == null) {
        break missingId;
      }

      id = R.id.contact_iv;
      ImageView contactImage = ViewBindings.findChildViewById(rootView, id);
      if (contactImage == null) {
        break missingId;
      }

      id = R.id.country_code_tv;
      TextView countryCodeText = ViewBindings.findChildViewById(rootView, id);
      if (countryCodeText == null) {
        break missingId;
      }

      id = R.id.des_fl;
      FrameLayout desFrame = ViewBindings.findChildViewById(rootView, id);
      if (desFrame == null) {
        break missingId;
      }

      id = R.id.email_del_iv;
      ImageView emailDeleteImage = ViewBindings.findChildViewById(rootView, id);
      if (emailDeleteImage == null) {
        break missingId;
      }

      id = R.id.email_tv;
      TextView emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.emergency_area_rl;
      // A RelativeLayout container is bound as well as its text and arrow children, letting
      // callers act on the whole row as one view.
      RelativeLayout emergencyAreaLayout = ViewBindings.findChildViewById(rootView, id);
      if (emergencyAreaLayout == null) {
        break missingId;
      }

      id = R.id.emergency_area_tv;
      TextView emergencyAreaText = ViewBindings.findChildViewById(rootView, id);
      if (emergencyAreaText == null) {
        break missingId;
      }

      id = R.id.emergency_arrow_iv;
      ImageView emergencyArrowImage = ViewBindings.findChildViewById(rootView, id);
      if (emergencyArrowImage == null) {
        break missingId;
      }

      id = R.id.phone_tv;
      TextView phoneText = ViewBindings.findChildViewById(rootView, id);
      if (phoneText == null) {
        break missingId;
      }

      id = R.id.remark_del_iv;
      ImageView remarkDeleteImage = ViewBindings.findChildViewById(rootView, id);
      if (remarkDeleteImage == null) {
        break missingId;
      }

      id = R.id.remark_tv;
      TextView remarkText = ViewBindings.findChildViewById(rootView, id);
      if (remarkText == null) {
        break missingId;
      }

      // Reached only after all fifteen lookups return non-null. The root cast demands a
      // LinearLayout root and throws ClassCastException for any other type.
      return new FragmentUpdateEmergencyBinding((LinearLayout) rootView, emailEdit, nameEdit,
          phoneEdit, deleteButton, contactImage, countryCodeText, desFrame, emailDeleteImage,
          emailText, emergencyAreaLayout, emergencyAreaText, emergencyArrowImage, phoneText,
          remarkDeleteImage, remarkText);
    }
    // Converts the failing numeric id into its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    // Reached only if throwNpe returns normally.
    return null;
  }
}

/*
 * Binds a small layout holding an ImageView and an EditText under a LinearLayout root. bind finds
 * the two children by id and reports whichever is missing first, and inflate creates the root and
 * passes it to bind.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks;

public final class MeNicknameBinding implements ViewBinding {
   public final LinearLayout rootLayout;
   public final ImageView dismissIcon;
   public final EditText nicknameInput;

   public MeNicknameBinding(LinearLayout rootLayout, ImageView dismissIcon, EditText nicknameInput) {
      this.rootLayout = rootLayout;
      this.dismissIcon = dismissIcon;
      this.nicknameInput = nicknameInput;
   }

   /**
    * Only two lookups, so there is a single nested level. missingId is preset to the image id for
    * the case where the first lookup fails, and it is overwritten with me_nickname_et when only
    * the second fails.
    */
   public static MeNicknameBinding bind(View view) {
      int missingId = R.id.me_nickname_dismiss_iv;
      ImageView dismissIcon = ViewBindings.findChildViewById(view, R.id.me_nickname_dismiss_iv);
      if (dismissIcon != null) {
         EditText nicknameInput = ViewBindings.findChildViewById(view, R.id.me_nickname_et);
         if (nicknameInput != null) {
            // The root is cast only after both children are found; a root that is not a
            // LinearLayout fails at this cast.
            return new MeNicknameBinding((LinearLayout)view, dismissIcon, nicknameInput);
         }

         missingId = R.id.me_nickname_et;
      }

      NullChecks.throwNpe("Missing required view with ID: ".concat(view.getResources().getResourceName(missingId)));
      return null;
   }

   public static MeNicknameBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   /**
    * Inflates unattached and attaches manually, so bind always sees the LinearLayout root rather
    * than parent. parent must be non-null when attachToParent is true.
    */
   public static MeNicknameBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View view = inflater.inflate(R.layout.me_nickname, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootLayout;
   }
}

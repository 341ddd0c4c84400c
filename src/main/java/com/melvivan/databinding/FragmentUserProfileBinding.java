/*
 * Wraps an inflated user-profile layout whose root is a ScrollView, exposing twenty required
 * children as typed final fields. Both inflate variants build the tree and hand it to bind, or a
 * caller that already holds the root calls bind directly. bind resolves the children one id at a
 * time in a fixed order, breaking out at the first null and naming that id through
 * NullChecks2.throwNpe. When all children resolve, it passes them to the constructor in lookup
 * order, which differs from the order the fields are declared in.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;

import unnamed.NullChecks2;

public final class FragmentUserProfileBinding implements ViewBinding {
  /**
   * Typed as ScrollView, so getRoot hands callers the scrolling container, not the content inside
   * it.
   */
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final TextView birthdayText;

  @NonNull
  public final TextView birthdayTitleText;

  /**
   * Each profile row has a ConstraintLayout container plus a title TextView and a value TextView,
   * all bound separately so callers can target the whole row or either label.
   */
  @NonNull
  public final ConstraintLayout birthdayLayout;

  @NonNull
  public final CircleImageView avatarImage;

  @NonNull
  public final TextView nicknameText;

  @NonNull
  public final ConstraintLayout nicknameLayout;

  @NonNull
  public final TextView nicknameTitleText;

  @NonNull
  public final TextView userIdText;

  /**
   * Male and female options are two independent CheckBox fields; nothing in this class links them
   * or keeps them mutually exclusive.
   */
  @NonNull
  public final CheckBox maleCheckBox;

  @NonNull
  public final TextView heightText;

  @NonNull
  public final ConstraintLayout heightLayout;

  @NonNull
  public final TextView heightTitleText;

  @NonNull
  public final TextView weightText;

  @NonNull
  public final ConstraintLayout weightLayout;

  @NonNull
  public final TextView weightTitleText;

  /**
   * Bound as a TextView even though its id, frag_submit_btn, reads like a button; the lookup only
   * requires the view to be a TextView or a subclass of it.
   */
  @NonNull
  public final TextView submitText;

  @NonNull
  public final TextView genderTitleText;

  @NonNull
  public final LinearLayout genderContainer;

  @NonNull
  public final ConstraintLayout genderLayout;

  @NonNull
  public final CheckBox femaleCheckBox;

  /**
   * The parameter order mirrors bind's lookup order. Most parameters are TextView or
   * ConstraintLayout, so reordering two of the same type still compiles but silently swaps which
   * widget each field refers to.
   */
  public FragmentUserProfileBinding(@NonNull ScrollView rootView,
      @NonNull TextView birthdayTitleText, @NonNull TextView birthdayText,
      @NonNull CheckBox femaleCheckBox, @NonNull ConstraintLayout birthdayLayout,
      @NonNull ConstraintLayout genderLayout, @NonNull ConstraintLayout heightLayout,
      @NonNull ConstraintLayout nicknameLayout, @NonNull TextView submitText,
      @NonNull CircleImageView avatarImage, @NonNull TextView userIdText,
      @NonNull ConstraintLayout weightLayout, @NonNull LinearLayout genderContainer,
      @NonNull TextView genderTitleText, @NonNull TextView heightTitleText,
      @NonNull TextView heightText, @NonNull CheckBox maleCheckBox,
      @NonNull TextView nicknameTitleText, @NonNull TextView nicknameText,
      @NonNull TextView weightTitleText, @NonNull TextView weightText) {
    this.rootView = rootView;
    this.birthdayText = birthdayText;
    this.birthdayTitleText = birthdayTitleText;
    this.birthdayLayout = birthdayLayout;
    this.avatarImage = avatarImage;
    this.nicknameText = nicknameText;
    this.nicknameLayout = nicknameLayout;
    this.nicknameTitleText = nicknameTitleText;
    this.userIdText = userIdText;
    this.maleCheckBox = maleCheckBox;
    this.heightText = heightText;
    this.heightLayout = heightLayout;
    this.heightTitleText = heightTitleText;
    this.weightText = weightText;
    this.weightLayout = weightLayout;
    this.weightTitleText = weightTitleText;
    this.submitText = submitText;
    this.genderTitleText = genderTitleText;
    this.genderContainer = genderContainer;
    this.genderLayout = genderLayout;
    this.femaleCheckBox = femaleCheckBox;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    // Returns the ScrollView root, which is the view a fragment would return as its content.
    return rootView;
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes a null parent and no attach, so the root gets no parent layout params until a caller
    // adds it somewhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentUserProfileBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used for layout params only; attaching happens after inflation so bind always
    // receives the inflated root itself, and a true attachToParent with a null parent fails at
    // addView.
    View root = inflater.inflate(R.layout.fragment_user_profile, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentUserProfileBinding bind(@NonNull View rootView) {
    int id;
    // id is assigned before every lookup, so after a break it holds the first id that was not
    // found. For example, if birthday_title_tv and birthday_tv resolve but female_cb does not, the
    // message names female_cb and the seventeen later lookups never run.
    missingId: {
      id = R.id.birthday_title_tv;
      // findChildViewById searches below rootView, not rootView itself. The assignment checks the
      // generic result against TextView, so a view with this id but a different class throws
      // ClassCastException rather than being reported as missing.
      TextView birthdayTitleText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayTitleText == null) {
        break missingId;
      }

      id = R.id.birthday_tv;
      TextView birthdayText = ViewBindings.findChildViewById(rootView, id);
      if (birthdayText == null) {
        break missingId;
      }

      id = R.id.female_cb;
      CheckBox femaleCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (femaleCheckBox == null) {
        break missingId;
      }

      id = R.id.frag_birthday_cl;
      ConstraintLayout birthdayLayout = ViewBindings.findChildViewById(rootView, id);
      if (birthdayLayout == null) {
        break missingId;
      }

      id = R.id.frag_gender_cl;
      ConstraintLayout genderLayout = ViewBindings.findChildViewById(rootView, id);
      if (genderLayout == null) {
        break missingId;
      }

      id = R.id.frag_height_cl;
      ConstraintLayout heightLayout = ViewBindings.findChildViewById(rootView, id);
      if (heightLayout == null) {
        break missingId;
      }

      id = R.id.frag_nickname_cl;
      ConstraintLayout nicknameLayout = ViewBindings.findChildViewById(rootView, id);
      if (nicknameLayout == null) {
        break missingId;
      }

      id = R.id.frag_submit_btn;
      TextView submitText = ViewBindings.findChildViewById(rootView, id);
      if (submitText == null) {
        break missingId;
      }

      id = R.id.frag_user_avatar_iv;
      // Bound as the project's CircleImageView, so the layout must use that class or a subclass of
      // it for frag_user_avatar_iv.
      CircleImageView avatarImage = ViewBindings.findChildViewById(rootView, id);
      if (avatarImage == null) {
        break missingId;
      }

      id = R.id.frag_user_id_tv;
      TextView userIdText = ViewBindings.findChildViewById(rootView, id);
      if (userIdText == null) {
        break missingId;
      }

      id = R.id.frag_weight_cl;
      ConstraintLayout weightLayout = ViewBindings.findChildViewById(rootView, id);
      if (weightLayout == null) {
        break missingId;
      }

      id = R.id.gender_ll;
      // Holds the row that contains the two gender check boxes, separate from the outer
      // frag_gender_cl container.
      LinearLayout genderContainer = ViewBindings.findChildViewById(rootView, id);
      if (genderContainer == null) {
        break missingId;
      }

      id = R.id.gender_title_tv;
      TextView genderTitleText = ViewBindings.findChildViewById(rootView, id);
      if (genderTitleText == null) {
        break missingId;
      }

      id = R.id.height_title_tv;
      TextView heightTitleText = ViewBindings.findChildViewById(rootView, id);
      if (heightTitleText == null) {
        break missingId;
      }

      id = R.id.height_tv;
      TextView heightText = ViewBindings.findChildViewById(rootView, id);
      if (heightText == null) {
        break missingId;
      }

      id = R.id.male_cb;
      CheckBox maleCheckBox = ViewBindings.findChildViewById(rootView, id);
      if (maleCheckBox == null) {
        break missingId;
      }

      id = R.id.nickname_title_tv;
      TextView nicknameTitleText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameTitleText == null) {
        break missingId;
      }

      id = R.id.nickname_tv;
      TextView nicknameText = ViewBindings.findChildViewById(rootView, id);
      if (nicknameText == null) {
        break missingId;
      }

      id = R.id.weight_title_tv;
      TextView weightTitleText = ViewBindings.findChildViewById(rootView, id);
      if (weightTitleText == null) {
        break missingId;
      }

      id = R.id.weight_tv;
      TextView weightText = ViewBindings.findChildViewById(rootView, id);
      if (weightText == null) {
        break missingId;
      }

      // Reached only after all twenty lookups succeed. The cast requires the layout root to be a
      // ScrollView and throws ClassCastException otherwise.
      return new FragmentUserProfileBinding((ScrollView) rootView, birthdayTitleText, birthdayText,
          femaleCheckBox, birthdayLayout, genderLayout, heightLayout, nicknameLayout, submitText,
          avatarImage, userIdText, weightLayout, genderContainer, genderTitleText, heightTitleText,
          heightText, maleCheckBox, nicknameTitleText, nicknameText, weightTitleText, weightText);
    }
    // getResourceName turns the failing id into its package:type/entry form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    // Reached only if throwNpe returns normally.
    return null;
  }
}

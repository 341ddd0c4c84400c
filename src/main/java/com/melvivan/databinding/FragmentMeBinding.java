/*
 * Gives typed access to the views of the fragment_me layout, so callers do not have to look up ids
 * again and again. Control flows from inflate, which builds the view tree and hands its root to
 * bind. bind finds each required child by id and passes them, along with the root, to the
 * constructor. Every reference is resolved once and kept in a final field, so a binding stays tied
 * to the single tree it was built from. If any required id is absent, bind ends on its error path
 * and never builds a partly filled binding.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CircleImageView;
import com.zhy.android.percent.support.PercentLinearLayout;
import com.zhy.android.percent.support.PercentRelativeLayout;

import unnamed.NullChecks2;

/**
 * Implements ViewBinding so generic code can reach the root through getRoot. Every other field is
 * a descendant of that root.
 */
public final class FragmentMeBinding implements ViewBinding {
  /**
   * Top of the tree that bind searched. getRoot returns it, and each other field was found beneath
   * it.
   */
  @NonNull
  public final PercentLinearLayout rootView;

  @NonNull
  public final TextView creditTv;

  @NonNull
  public final TextView cyclingEventTv;

  @NonNull
  public final ImageView editUserInfoIv;

  @NonNull
  public final ImageView fragMeCoverIv;

  @NonNull
  public final TextView itemSettingTv;

  @NonNull
  public final ImageView meAiAssistantIcon;

  @NonNull
  public final LinearLayout meAiAssistantLl;

  @NonNull
  public final ImageView meAiAssistantNewIv;

  @NonNull
  public final RelativeLayout meAiAssistantRl;

  @NonNull
  public final TextView meAiAssistantTitleTv;

  @NonNull
  public final ImageView meAiCustomerServiceArrowIv;

  @NonNull
  public final ImageView meAiCustomerServiceIcon;

  @NonNull
  public final RelativeLayout meAiCustomerServiceRl;

  @NonNull
  public final ImageView meArrowIv;

  @NonNull
  public final ImageView meCreditIcon;

  @NonNull
  public final LinearLayout meCreditLl;

  @NonNull
  public final RelativeLayout meCreditRl;

  @NonNull
  public final ImageView meFaqIcon;

  @NonNull
  public final RelativeLayout meFqRl;

  /**
   * Comes from the percent layout support library rather than the platform. The layout must
   * declare this exact class for the me_login_rl id, or bind fails with a ClassCastException.
   */
  @NonNull
  public final PercentRelativeLayout meLoginRl;

  @NonNull
  public final ImageView meMeMusicLisIv;

  @NonNull
  public final ImageView meMusicListIcon;

  @NonNull
  public final RelativeLayout meMusicListRl;

  @NonNull
  public final TextView meNoLoginTv;

  @NonNull
  public final ImageView meSettingIcon;

  @NonNull
  public final LinearLayout meSettingLl;

  @NonNull
  public final RelativeLayout meSettingRl;

  @NonNull
  public final ImageView meUrgencyIcon;

  @NonNull
  public final LinearLayout meUrgencyLl;

  @NonNull
  public final RelativeLayout meUrgencyRl;

  @NonNull
  public final ImageView newVersionIv;

  @NonNull
  public final ImageView notSettingIv;

  @NonNull
  public final ScrollView svContainer;

  @NonNull
  public final ImageView urgencyArrowIv;

  @NonNull
  public final TextView urgencySetupTv;

  /**
   * Declared as the app's own CircleImageView. The view with id user_avatar_iv must be that class,
   * or one of its subclasses, for the lookup in bind to assign it.
   */
  @NonNull
  public final CircleImageView userAvatarIv;

  @NonNull
  public final TextView userLevelTv;

  @NonNull
  public final TextView userNameTv;

  /**
   * Stores each argument as given. The NonNull annotations are not checked at runtime, so only
   * bind guarantees that every view is present and that all of them come from one tree. A direct
   * caller must ensure both itself.
   */
  public FragmentMeBinding(@NonNull PercentLinearLayout rootView, @NonNull TextView creditTv,
      @NonNull TextView cyclingEventTv, @NonNull ImageView editUserInfoIv,
      @NonNull ImageView fragMeCoverIv, @NonNull TextView itemSettingTv,
      @NonNull ImageView meAiAssistantIcon, @NonNull LinearLayout meAiAssistantLl,
      @NonNull ImageView meAiAssistantNewIv, @NonNull RelativeLayout meAiAssistantRl,
      @NonNull TextView meAiAssistantTitleTv, @NonNull ImageView meAiCustomerServiceArrowIv,
      @NonNull ImageView meAiCustomerServiceIcon, @NonNull RelativeLayout meAiCustomerServiceRl,
      @NonNull ImageView meArrowIv, @NonNull ImageView meCreditIcon,
      @NonNull LinearLayout meCreditLl, @NonNull RelativeLayout meCreditRl,
      @NonNull ImageView meFaqIcon, @NonNull RelativeLayout meFqRl,
      @NonNull PercentRelativeLayout meLoginRl, @NonNull ImageView meMeMusicLisIv,
      @NonNull ImageView meMusicListIcon, @NonNull RelativeLayout meMusicListRl,
      @NonNull TextView meNoLoginTv, @NonNull ImageView meSettingIcon,
      @NonNull LinearLayout meSettingLl, @NonNull RelativeLayout meSettingRl,
      @NonNull ImageView meUrgencyIcon, @NonNull LinearLayout meUrgencyLl,
      @NonNull RelativeLayout meUrgencyRl, @NonNull ImageView newVersionIv,
      @NonNull ImageView notSettingIv, @NonNull ScrollView svContainer,
      @NonNull ImageView urgencyArrowIv, @NonNull TextView urgencySetupTv,
      @NonNull CircleImageView userAvatarIv, @NonNull TextView userLevelTv,
      @NonNull TextView userNameTv) {
    this.rootView = rootView;
    this.creditTv = creditTv;
    this.cyclingEventTv = cyclingEventTv;
    this.editUserInfoIv = editUserInfoIv;
    this.fragMeCoverIv = fragMeCoverIv;
    this.itemSettingTv = itemSettingTv;
    this.meAiAssistantIcon = meAiAssistantIcon;
    this.meAiAssistantLl = meAiAssistantLl;
    this.meAiAssistantNewIv = meAiAssistantNewIv;
    this.meAiAssistantRl = meAiAssistantRl;
    this.meAiAssistantTitleTv = meAiAssistantTitleTv;
    this.meAiCustomerServiceArrowIv = meAiCustomerServiceArrowIv;
    this.meAiCustomerServiceIcon = meAiCustomerServiceIcon;
    this.meAiCustomerServiceRl = meAiCustomerServiceRl;
    this.meArrowIv = meArrowIv;
    this.meCreditIcon = meCreditIcon;
    this.meCreditLl = meCreditLl;
    this.meCreditRl = meCreditRl;
    this.meFaqIcon = meFaqIcon;
    this.meFqRl = meFqRl;
    this.meLoginRl = meLoginRl;
    this.meMeMusicLisIv = meMeMusicLisIv;
    this.meMusicListIcon = meMusicListIcon;
    this.meMusicListRl = meMusicListRl;
    this.meNoLoginTv = meNoLoginTv;
    this.meSettingIcon = meSettingIcon;
    this.meSettingLl = meSettingLl;
    this.meSettingRl = meSettingRl;
    this.meUrgencyIcon = meUrgencyIcon;
    this.meUrgencyLl = meUrgencyLl;
    this.meUrgencyRl = meUrgencyRl;
    this.newVersionIv = newVersionIv;
    this.notSettingIv = notSettingIv;
    this.svContainer = svContainer;
    this.urgencyArrowIv = urgencyArrowIv;
    this.urgencySetupTv = urgencySetupTv;
    this.userAvatarIv = userAvatarIv;
    this.userLevelTv = userLevelTv;
    this.userNameTv = userNameTv;
  }

  /**
   * Narrows the View return type of the ViewBinding interface to PercentLinearLayout, so callers
   * can use the percent-layout API without a cast.
   */
  @Override
  @NonNull
  public PercentLinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attach. Layout attributes on the XML root therefore have no
   * container to resolve against, and the caller must add the root somewhere itself.
   */
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The main entry point for inflation: inflate the layout, attach it if asked, then bind.
   */
  @NonNull
  public static FragmentMeBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent but attach=false lets parent generate LayoutParams for the root. The returned
    // View is then the layout root itself and not parent, which is what bind needs to search and
    // cast.
    View root = inflater.inflate(R.layout.fragment_me, parent, false);
    // Attaching is done by hand after inflation. When attachToParent is true, parent must be
    // non-null or addView throws a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    // Lookups happen only after inflation and any attach. A layout that lacks a required view
    // therefore fails here, and the root may already sit inside parent when it does.
    return bind(root);
  }

  /**
   * Works on any view whose tree matches fragment_me, not only on views built by inflate. It
   * searches for 38 ids in the same order as the constructor's parameters.
   */
  @NonNull
  public static FragmentMeBinding bind(@NonNull View rootView) {
    // Each lookup leaves the block with the id of the first missing view.
    int id;
    // A labelled block used as a forward jump. Any break skips the constructor call and lands on
    // the error path with id still set to the failing lookup. Example: if every lookup up to
    // me_credit_rl succeeds but me_credit_ll is absent, id is R.id.me_credit_ll when the block
    // exits. The later ids such as me_credit_rl and user_name_tv are never searched, so the
    // message names only that first gap.
    missingId: {
      id = R.id.credit_tv;
      // findChildViewById returns a generic View type that is checked against TextView on
      // assignment. A view with this id but an unrelated class therefore throws a
      // ClassCastException instead of yielding null.
      TextView creditTv = ViewBindings.findChildViewById(rootView, id);
      if (creditTv == null) {
        break missingId;
      }

      id = R.id.cycling_event_tv;
      TextView cyclingEventTv = ViewBindings.findChildViewById(rootView, id);
      if (cyclingEventTv == null) {
        break missingId;
      }

      id = R.id.edit_user_info_iv;
      ImageView editUserInfoIv = ViewBindings.findChildViewById(rootView, id);
      if (editUserInfoIv == null) {
        break missingId;
      }

      id = R.id.frag_me_cover_iv;
      ImageView fragMeCoverIv = ViewBindings.findChildViewById(rootView, id);
      if (fragMeCoverIv == null) {
        break missingId;
      }

      id = R.id.item_setting_tv;
      TextView itemSettingTv = ViewBindings.findChildViewById(rootView, id);
      if (itemSettingTv == null) {
        break missingId;
      }

      id = R.id.me_ai_assistant_icon;
      ImageView meAiAssistantIcon = ViewBindings.findChildViewById(rootView, id);
      if (meAiAssistantIcon == null) {
        break missingId;
      }

      id = R.id.me_ai_assistant_ll;
      LinearLayout meAiAssistantLl = ViewBindings.findChildViewById(rootView, id);
      if (meAiAssistantLl == null) {
        break missingId;
      }

      id = R.id.me_ai_assistant_new_iv;
      ImageView meAiAssistantNewIv = ViewBindings.findChildViewById(rootView, id);
      if (meAiAssistantNewIv == null) {
        break missingId;
      }

      id = R.id.me_ai_assistant_rl;
      RelativeLayout meAiAssistantRl = ViewBindings.findChildViewById(rootView, id);
      if (meAiAssistantRl == null) {
        break missingId;
      }

      id = R.id.me_ai_assistant_title_tv;
      TextView meAiAssistantTitleTv = ViewBindings.findChildViewById(rootView, id);
      if (meAiAssistantTitleTv == null) {
        break missingId;
      }

      id = R.id.me_ai_customer_service_arrow_iv;
      ImageView meAiCustomerServiceArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (meAiCustomerServiceArrowIv == null) {
        break missingId;
      }

      id = R.id.me_ai_customer_service_icon;
      ImageView meAiCustomerServiceIcon = ViewBindings.findChildViewById(rootView, id);
      if (meAiCustomerServiceIcon == null) {
        break missingId;
      }

      id = R.id.me_ai_customer_service_rl;
      RelativeLayout meAiCustomerServiceRl = ViewBindings.findChildViewById(rootView, id);
      if (meAiCustomerServiceRl == null) {
        break missingId;
      }

      id = R.id.me_arrow_iv;
      ImageView meArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (meArrowIv == null) {
        break missingId;
      }

      id = R.id.me_credit_icon;
      ImageView meCreditIcon = ViewBindings.findChildViewById(rootView, id);
      if (meCreditIcon == null) {
        break missingId;
      }

      id = R.id.me_credit_ll;
      LinearLayout meCreditLl = ViewBindings.findChildViewById(rootView, id);
      if (meCreditLl == null) {
        break missingId;
      }

      id = R.id.me_credit_rl;
      RelativeLayout meCreditRl = ViewBindings.findChildViewById(rootView, id);
      if (meCreditRl == null) {
        break missingId;
      }

      id = R.id.me_faq_icon;
      ImageView meFaqIcon = ViewBindings.findChildViewById(rootView, id);
      if (meFaqIcon == null) {
        break missingId;
      }

      id = R.id.me_fq_rl;
      RelativeLayout meFqRl = ViewBindings.findChildViewById(rootView, id);
      if (meFqRl == null) {
        break missingId;
      }

      id = R.id.me_login_rl;
      // The same assignment check applies here: the view must be a PercentRelativeLayout, not just
      // any RelativeLayout-looking container.
      PercentRelativeLayout meLoginRl = ViewBindings.findChildViewById(rootView, id);
      if (meLoginRl == null) {
        break missingId;
      }

      id = R.id.me_me_music_lis_iv;
      ImageView meMeMusicLisIv = ViewBindings.findChildViewById(rootView, id);
      if (meMeMusicLisIv == null) {
        break missingId;
      }

      id = R.id.me_music_list_icon;
      ImageView meMusicListIcon = ViewBindings.findChildViewById(rootView, id);
      if (meMusicListIcon == null) {
        break missingId;
      }

      id = R.id.me_music_list_rl;
      RelativeLayout meMusicListRl = ViewBindings.findChildViewById(rootView, id);
      if (meMusicListRl == null) {
        break missingId;
      }

      id = R.id.me_no_login_tv;
      TextView meNoLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (meNoLoginTv == null) {
        break missingId;
      }

      id = R.id.me_setting_icon;
      ImageView meSettingIcon = ViewBindings.findChildViewById(rootView, id);
      if (meSettingIcon == null) {
        break missingId;
      }

      id = R.id.me_setting_ll;
      LinearLayout meSettingLl = ViewBindings.findChildViewById(rootView, id);
      if (meSettingLl == null) {
        break missingId;
      }

      id = R.id.me_setting_rl;
      RelativeLayout meSettingRl = ViewBindings.findChildViewById(rootView, id);
      if (meSettingRl == null) {
        break missingId;
      }

      id = R.id.me_urgency_icon;
      ImageView meUrgencyIcon = ViewBindings.findChildViewById(rootView, id);
      if (meUrgencyIcon == null) {
        break missingId;
      }

      id = R.id.me_urgency_ll;
      LinearLayout meUrgencyLl = ViewBindings.findChildViewById(rootView, id);
      if (meUrgencyLl == null) {
        break missingId;
      }

      id = R.id.me_urgency_rl;
      RelativeLayout meUrgencyRl = ViewBindings.findChildViewById(rootView, id);
      if (meUrgencyRl == null) {
        break missingId;
      }

      id = R.id.new_version_iv;
      ImageView newVersionIv = ViewBindings.findChildViewById(rootView, id);
      if (newVersionIv == null) {
        break missingId;
      }

      id = R.id.not_setting_iv;
      ImageView notSettingIv = ViewBindings.findChildViewById(rootView, id);
      if (notSettingIv == null) {
        break missingId;
      }

      id = R.id.sv_container;
      ScrollView svContainer = ViewBindings.findChildViewById(rootView, id);
      if (svContainer == null) {
        break missingId;
      }

      id = R.id.urgency_arrow_iv;
      ImageView urgencyArrowIv = ViewBindings.findChildViewById(rootView, id);
      if (urgencyArrowIv == null) {
        break missingId;
      }

      id = R.id.urgency_setup_tv;
      TextView urgencySetupTv = ViewBindings.findChildViewById(rootView, id);
      if (urgencySetupTv == null) {
        break missingId;
      }

      id = R.id.user_avatar_iv;
      // The variable type is CircleImageView, so a plain ImageView with this id would fail the
      // assignment check even though it draws an image.
      CircleImageView userAvatarIv = ViewBindings.findChildViewById(rootView, id);
      if (userAvatarIv == null) {
        break missingId;
      }

      id = R.id.user_level_tv;
      TextView userLevelTv = ViewBindings.findChildViewById(rootView, id);
      if (userLevelTv == null) {
        break missingId;
      }

      id = R.id.user_name_tv;
      TextView userNameTv = ViewBindings.findChildViewById(rootView, id);
      if (userNameTv == null) {
        break missingId;
      }

      // Reached only when all 38 lookups found a view. The cast requires the root passed to bind
      // to be a PercentLinearLayout; any other root type throws a ClassCastException here even if
      // every child was found.
      return new FragmentMeBinding((PercentLinearLayout) rootView, creditTv, cyclingEventTv,
          editUserInfoIv, fragMeCoverIv, itemSettingTv, meAiAssistantIcon, meAiAssistantLl,
          meAiAssistantNewIv, meAiAssistantRl, meAiAssistantTitleTv, meAiCustomerServiceArrowIv,
          meAiCustomerServiceIcon, meAiCustomerServiceRl, meArrowIv, meCreditIcon, meCreditLl,
          meCreditRl, meFaqIcon, meFqRl, meLoginRl, meMeMusicLisIv, meMusicListIcon, meMusicListRl,
          meNoLoginTv, meSettingIcon, meSettingLl, meSettingRl, meUrgencyIcon, meUrgencyLl,
          meUrgencyRl, newVersionIv, notSettingIv, svContainer, urgencyArrowIv, urgencySetupTv,
          userAvatarIv, userLevelTv, userNameTv);
    }
    // getResourceName turns the numeric id into its readable resource name, of the form
    // package:id/credit_tv, so the message names the missing view. The call throws
    // Resources.NotFoundException if the id is not a known resource.
    NullChecks2.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    // Java requires a return on this path because, to the compiler, the call above is an ordinary
    // method call that may come back.
    return null;
  }
}

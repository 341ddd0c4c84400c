/*
 * Binds the unme_login_main screen to seventeen typed fields plus root. The screen is a ScrollView
 * holding a content frame, login options, three third-party login entries and a logo area. inflate
 * creates the ScrollView under an optional parent without attaching it, adds it only when
 * attachToParent is true, and passes it to bind. bind looks up all seventeen ids one by one, in
 * alphabetical order of id. The constructor runs only after every lookup succeeds, so no partly
 * filled binding is built. Otherwise the first missing id is reported and null returned.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class UnmeLoginMainBinding implements ViewBinding {
  public final ScrollView root;

  /**
   * Found by act_login_content_fl. It is the first lookup, so its absence is reported ahead of any
   * other missing view.
   */
  public final FrameLayout actLoginContentFl;

  public final TextView emailLoginTv;

  public final ImageView exitIv;

  public final LinearLayout otherLoginLl;

  public final LinearLayout otherLoginOneLl;

  /**
   * The three row layouts are declared and passed in the order one, three, two, following the
   * alphabetical ids. All three are LinearLayout, so a misplaced constructor argument would
   * compile and bind the wrong view.
   */
  public final LinearLayout otherLoginThreeLl;

  public final LinearLayout otherLoginTwoLl;

  public final TextView phoneLoginTv;

  public final TextView registerTv;

  public final TextView signInTv;

  /**
   * The qq, wechat and weibo entries come in ImageView and TextView pairs, with ids unme_iv_* and
   * unme_tv_*. All ImageViews are looked up before all TextViews.
   */
  public final ImageView unmeIvQq;

  public final ImageView unmeIvWechat;

  public final ImageView unmeIvWeibo;

  public final RelativeLayout unmeLayoutLogo;

  public final TextView unmeTvQq;

  public final TextView unmeTvWechat;

  public final TextView unmeTvWeibo;

  /**
   * Each parameter is stored in the field of the same name. With seventeen children of five types,
   * many adjacent parameters share a type, so call sites depend on position alone.
   */
  public UnmeLoginMainBinding(ScrollView root, FrameLayout actLoginContentFl,
      TextView emailLoginTv, ImageView exitIv,
      LinearLayout otherLoginLl, LinearLayout otherLoginOneLl,
      LinearLayout otherLoginThreeLl, LinearLayout otherLoginTwoLl,
      TextView phoneLoginTv, TextView registerTv, TextView signInTv,
      ImageView unmeIvQq, ImageView unmeIvWechat, ImageView unmeIvWeibo,
      RelativeLayout unmeLayoutLogo, TextView unmeTvQq,
      TextView unmeTvWechat, TextView unmeTvWeibo) {
    this.root = root;
    this.actLoginContentFl = actLoginContentFl;
    this.emailLoginTv = emailLoginTv;
    this.exitIv = exitIv;
    this.otherLoginLl = otherLoginLl;
    this.otherLoginOneLl = otherLoginOneLl;
    this.otherLoginThreeLl = otherLoginThreeLl;
    this.otherLoginTwoLl = otherLoginTwoLl;
    this.phoneLoginTv = phoneLoginTv;
    this.registerTv = registerTv;
    this.signInTv = signInTv;
    this.unmeIvQq = unmeIvQq;
    this.unmeIvWechat = unmeIvWechat;
    this.unmeIvWeibo = unmeIvWeibo;
    this.unmeLayoutLogo = unmeLayoutLogo;
    this.unmeTvQq = unmeTvQq;
    this.unmeTvWechat = unmeTvWechat;
    this.unmeTvWeibo = unmeTvWeibo;
  }

  @Override
  public ScrollView getRoot() {
    return root;
  }

  public static UnmeLoginMainBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static UnmeLoginMainBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, parent supplies layout params only. A true attachToParent with a
    // null parent fails on addView.
    View root = inflater.inflate(R.layout.unme_login_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static UnmeLoginMainBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.act_login_content_fl;
      // findChildViewById searches the ScrollView's children in order and returns the first match.
      // The root's own id is never matched.
      FrameLayout actLoginContentFl = ViewBindings.findChildViewById(rootView, id);
      if (actLoginContentFl == null) {
        break missingId;
      }

      id = R.id.email_login_tv;
      TextView emailLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (emailLoginTv == null) {
        break missingId;
      }

      id = R.id.exit_iv;
      ImageView exitIv = ViewBindings.findChildViewById(rootView, id);
      if (exitIv == null) {
        break missingId;
      }

      id = R.id.other_login_ll;
      LinearLayout otherLoginLl = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginLl == null) {
        break missingId;
      }

      id = R.id.other_login_one_ll;
      LinearLayout otherLoginOneLl = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginOneLl == null) {
        break missingId;
      }

      id = R.id.other_login_three_ll;
      LinearLayout otherLoginThreeLl = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginThreeLl == null) {
        break missingId;
      }

      id = R.id.other_login_two_ll;
      LinearLayout otherLoginTwoLl = ViewBindings.findChildViewById(rootView, id);
      if (otherLoginTwoLl == null) {
        break missingId;
      }

      id = R.id.phone_login_tv;
      TextView phoneLoginTv = ViewBindings.findChildViewById(rootView, id);
      if (phoneLoginTv == null) {
        break missingId;
      }

      id = R.id.register_tv;
      TextView registerTv = ViewBindings.findChildViewById(rootView, id);
      if (registerTv == null) {
        break missingId;
      }

      id = R.id.sign_in_tv;
      TextView signInTv = ViewBindings.findChildViewById(rootView, id);
      if (signInTv == null) {
        break missingId;
      }

      id = R.id.unme_iv_qq;
      ImageView unmeIvQq = ViewBindings.findChildViewById(rootView, id);
      if (unmeIvQq == null) {
        break missingId;
      }

      id = R.id.unme_iv_wechat;
      ImageView unmeIvWechat = ViewBindings.findChildViewById(rootView, id);
      if (unmeIvWechat == null) {
        break missingId;
      }

      id = R.id.unme_iv_weibo;
      ImageView unmeIvWeibo = ViewBindings.findChildViewById(rootView, id);
      if (unmeIvWeibo == null) {
        break missingId;
      }

      id = R.id.unme_layout_logo;
      RelativeLayout unmeLayoutLogo = ViewBindings.findChildViewById(rootView, id);
      if (unmeLayoutLogo == null) {
        break missingId;
      }

      id = R.id.unme_tv_qq;
      TextView unmeTvQq = ViewBindings.findChildViewById(rootView, id);
      if (unmeTvQq == null) {
        break missingId;
      }

      id = R.id.unme_tv_wechat;
      TextView unmeTvWechat = ViewBindings.findChildViewById(rootView, id);
      if (unmeTvWechat == null) {
        break missingId;
      }

      id = R.id.unme_tv_weibo;
      TextView unmeTvWeibo = ViewBindings.findChildViewById(rootView, id);
      if (unmeTvWeibo == null) {
        break missingId;
      }

      // Reached only after all seventeen lookups return non-null views. The ScrollView cast then
      // runs and throws ClassCastException for any other root type.
      return new UnmeLoginMainBinding((ScrollView) rootView, actLoginContentFl, emailLoginTv,
          exitIv, otherLoginLl, otherLoginOneLl, otherLoginThreeLl, otherLoginTwoLl, phoneLoginTv,
          registerTv, signInTv, unmeIvQq, unmeIvWechat, unmeIvWeibo, unmeLayoutLogo, unmeTvQq,
          unmeTvWechat, unmeTvWeibo);
    }
    // For example, if exit_iv and register_tv are both absent, the block is left at exit_iv. id
    // names exit_iv, and register_tv is never checked.
    NullChecks2.reportNull("Missing required view with ID: ".concat(
        rootView.getResources().getResourceName(id)));
    return null;
  }
}

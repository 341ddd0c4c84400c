/*
 * Collects the views of the dialog_device_guide layout into one object of final, typed references,
 * so callers reach each view without looking it up again. You get an instance from inflate, which
 * inflates the layout and passes its root to bind, or from bind on a root that is already
 * inflated. bind searches for thirteen child views in a fixed order. It builds the object only
 * when every search succeeds; otherwise it reports the id of the first view it could not find.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import com.melvivan.R;
import com.melvivan.widget.PageIndicatorView;

import unnamed.NullChecks2;

/**
 * Implements ViewBinding so generic code can get the root through getRoot. Every field is set once
 * in the constructor and never reassigned.
 */
public final class DialogDeviceGuideBinding implements ViewBinding {
  /**
   * Root of the inflated layout; bind casts the view it is given to FrameLayout, so the layout's
   * top element must be a FrameLayout.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final AppCompatButton btnGuideClose;

  @NonNull
  public final AppCompatButton btnGuideStart;

  @NonNull
  public final ConstraintLayout conGuideContent;

  @NonNull
  public final ConstraintLayout conGuideTips;

  @NonNull
  public final CardView cvGuideTips;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final ImageView ivLeft;

  @NonNull
  public final ImageView ivRight;

  /**
   * Custom view from the app's widget package; the view under page_indicator must be this type, or
   * the assignment in bind fails with a ClassCastException at run time.
   */
  @NonNull
  public final PageIndicatorView pageIndicator;

  @NonNull
  public final TextView tvContent;

  @NonNull
  public final TextView tvCount;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final ViewPager2 viewPager;

  /**
   * Expects every view already resolved; bind calls this only after checking each view against
   * null, so any direct caller must keep the same non-null rule.
   */
  public DialogDeviceGuideBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton btnGuideClose, @NonNull AppCompatButton btnGuideStart,
      @NonNull ConstraintLayout conGuideContent, @NonNull ConstraintLayout conGuideTips,
      @NonNull CardView cvGuideTips, @NonNull ImageView ivClose, @NonNull ImageView ivLeft,
      @NonNull ImageView ivRight, @NonNull PageIndicatorView pageIndicator,
      @NonNull TextView tvContent, @NonNull TextView tvCount, @NonNull TextView tvTitle,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.btnGuideClose = btnGuideClose;
    this.btnGuideStart = btnGuideStart;
    this.conGuideContent = conGuideContent;
    this.conGuideTips = conGuideTips;
    this.cvGuideTips = cvGuideTips;
    this.ivClose = ivClose;
    this.ivLeft = ivLeft;
    this.ivRight = ivRight;
    this.pageIndicator = pageIndicator;
    this.tvContent = tvContent;
    this.tvCount = tvCount;
    this.tvTitle = tvTitle;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDeviceGuideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDeviceGuideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_device_guide, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDeviceGuideBinding bind(@NonNull View rootView) {
    // id holds the last looked-up view id so a missing view can be reported.
    int id;
    missingId: {
      id = R.id.btn_guide_close;
      // findChildViewById returns null when no child of rootView carries the id; every check below
      // relies on that null.
      AppCompatButton btnGuideClose = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideClose == null) {
        break missingId;
      }

      id = R.id.btn_guide_start;
      AppCompatButton btnGuideStart = ViewBindings.findChildViewById(rootView, id);
      if (btnGuideStart == null) {
        break missingId;
      }

      id = R.id.con_guide_content;
      ConstraintLayout conGuideContent = ViewBindings.findChildViewById(rootView, id);
      if (conGuideContent == null) {
        break missingId;
      }

      id = R.id.con_guide_tips;
      ConstraintLayout conGuideTips = ViewBindings.findChildViewById(rootView, id);
      if (conGuideTips == null) {
        break missingId;
      }

      id = R.id.cv_guide_tips;
      CardView cvGuideTips = ViewBindings.findChildViewById(rootView, id);
      if (cvGuideTips == null) {
        break missingId;
      }

      id = R.id.iv_close;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.iv_left;
      ImageView ivLeft = ViewBindings.findChildViewById(rootView, id);
      if (ivLeft == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = ViewBindings.findChildViewById(rootView, id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.page_indicator;
      PageIndicatorView pageIndicator = ViewBindings.findChildViewById(rootView, id);
      if (pageIndicator == null) {
        break missingId;
      }

      id = R.id.tv_content;
      TextView tvContent = ViewBindings.findChildViewById(rootView, id);
      if (tvContent == null) {
        break missingId;
      }

      id = R.id.tv_count;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_pager;
      ViewPager2 viewPager = ViewBindings.findChildViewById(rootView, id);
      if (viewPager == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast again requires rootView to be a
      // FrameLayout.
      return new DialogDeviceGuideBinding((FrameLayout) rootView, btnGuideClose, btnGuideStart,
          conGuideContent, conGuideTips, cvGuideTips, ivClose, ivLeft, ivRight, pageIndicator,
          tvContent, tvCount, tvTitle, viewPager);
    }
    // Runs only after a break. getResourceName turns id into its full package:type/entry name, so
    // the message names the view that was missing.
    NullChecks2.throwNpe("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    return null;
  }
}

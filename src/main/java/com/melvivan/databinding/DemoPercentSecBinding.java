/*
 * Binds the demo_percent_sec layout, which has the same two child ids as the demo_percent_fir
 * layout handled by DemoPercentFirBinding: a centre ImageView and a top TextView under a
 * PercentRelativeLayout root. inflate builds the tree, and bind resolves both children in that
 * order before calling the constructor. The first missing one is reported by resource name through
 * NullChecks2.throwNpe.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.zhy.android.percent.support.PercentRelativeLayout;

import unnamed.NullChecks2;

public final class DemoPercentSecBinding implements ViewBinding {
  @NonNull
  public final PercentRelativeLayout rootView;

  @NonNull
  public final ImageView loadingCenterIv;

  @NonNull
  public final TextView loadingTopTv;

  public DemoPercentSecBinding(@NonNull PercentRelativeLayout rootView,
      @NonNull ImageView loadingCenterIv, @NonNull TextView loadingTopTv) {
    this.rootView = rootView;
    this.loadingCenterIv = loadingCenterIv;
    this.loadingTopTv = loadingTopTv;
  }

  @Override
  @NonNull
  public PercentRelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DemoPercentSecBinding inflate(@NonNull LayoutInflater inflater) {
    // This overload uses no parent and no attachment, so the caller must add getRoot() to a
    // container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DemoPercentSecBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the inflated root, not parent, is what bind receives. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.demo_percent_sec, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DemoPercentSecBinding bind(@NonNull View rootView) {
    int id;
    // If loading_center_iv is missing, the block is left before loading_top_tv is searched for.
    missingId: {
      id = R.id.loading_center_iv;
      ImageView loadingCenterIv = ViewBindings.findChildViewById(rootView, id);
      if (loadingCenterIv == null) {
        break missingId;
      }

      id = R.id.loading_top_tv;
      TextView loadingTopTv = ViewBindings.findChildViewById(rootView, id);
      if (loadingTopTv == null) {
        break missingId;
      }

      // The root must be a PercentRelativeLayout for this cast to succeed.
      return new DemoPercentSecBinding((PercentRelativeLayout) rootView, loadingCenterIv,
          loadingTopTv);
    }
    // The message carries the missing view's resource name rather than its numeric id.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

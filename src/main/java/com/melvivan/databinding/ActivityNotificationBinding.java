/*
 * Binds the activity_notification layout, a ConstraintLayout root holding an ImageView and a
 * RelativeLayout for a switch, plus a RecyclerView for content. inflate builds the tree and bind
 * resolves the three views in that order. bind stops at the first ID it cannot find and reports it
 * by resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityNotificationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView advSwitchIv;

  @NonNull
  public final RelativeLayout advSwitchRl;

  @NonNull
  public final RecyclerView contentRv;

  public ActivityNotificationBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView advSwitchIv, @NonNull RelativeLayout advSwitchRl,
      @NonNull RecyclerView contentRv) {
    this.rootView = rootView;
    this.advSwitchIv = advSwitchIv;
    this.advSwitchRl = advSwitchRl;
    this.contentRv = contentRv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityNotificationBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached, with the parent giving only layout parameters, and it is
    // attached afterwards if requested. A null parent with attachToParent true fails at addView.
    View root = inflater.inflate(R.layout.activity_notification, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityNotificationBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each search, so breaking out leaves it on the absent view. If adv_switch_iv
    // and adv_switch_rl exist but content_rv does not, the message names content_rv.
    missingId: {
      id = R.id.adv_switch_iv;
      // The local is spelled avdSwitchIv while the field is advSwitchIv. The constructor takes its
      // arguments by position, so this view still lands in advSwitchIv.
      ImageView avdSwitchIv = ViewBindings.findChildViewById(rootView, id);
      if (avdSwitchIv == null) {
        break missingId;
      }

      id = R.id.adv_switch_rl;
      RelativeLayout avdSwitchRl = ViewBindings.findChildViewById(rootView, id);
      if (avdSwitchRl == null) {
        break missingId;
      }

      id = R.id.content_rv;
      RecyclerView contentRv = ViewBindings.findChildViewById(rootView, id);
      if (contentRv == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and the argument order must match the
      // constructor: image, layout, list.
      return new ActivityNotificationBinding((ConstraintLayout) rootView, avdSwitchIv, avdSwitchRl,
          contentRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

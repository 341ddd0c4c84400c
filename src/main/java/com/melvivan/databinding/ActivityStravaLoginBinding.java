/*
 * Binds the activity_strava_login layout, a FrameLayout root that holds one required WebView, to
 * typed fields. inflate loads the layout and passes the root to bind, which finds the WebView by
 * ID.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityStravaLoginBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final WebView loginWebview;

  public ActivityStravaLoginBinding(@NonNull FrameLayout rootView,
      @NonNull WebView loginWebview) {
    this.rootView = rootView;
    this.loginWebview = loginWebview;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStravaLoginBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityStravaLoginBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so that the return value is the inflated root. Attaching by hand below
    // requires parent to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_strava_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityStravaLoginBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // There is only one lookup, so reaching the code after this block always means login_webview
      // was not found under the root.
      id = R.id.login_webview;
      WebView loginWebview = ViewBindings.findChildViewById(rootView, id);
      if (loginWebview == null) {
        break missingId;
      }

      // findChildViewById searches the root's children, so the WebView must sit below the root,
      // and the root itself must be a FrameLayout.
      return new ActivityStravaLoginBinding((FrameLayout) rootView, loginWebview);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

/*
 * Gathers the required views of the activity_pika_run_diagnostics layout into one object: a
 * progress bar, a recycler view, a scroll view, an included top bar wrapped in its own binding,
 * and three text views. Both inflate overloads end in bind, which looks each view up under the
 * root in a fixed order and stops at the first one it cannot find.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityPikaRunDiagnosticsBinding implements ViewBinding {
  /**
   * bind casts the root it is given to ConstraintLayout, so the layout's top element must be one,
   * or the cast throws ClassCastException.
   */
  @NonNull
  public final ConstraintLayout rootView;

  public final @NonNull ProgressBar progressBar;

  public final @NonNull RecyclerView recyclerView;

  public final @NonNull ScrollView scrollView;

  public final @NonNull LayoutCommTopBarBinding titleBar;

  public final @NonNull TextView tvBatteryInfo;

  public final @NonNull TextView tvPb;

  public final @NonNull TextView tvQuit;

  public ActivityPikaRunDiagnosticsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ProgressBar progressBar, @NonNull RecyclerView recyclerView,
      @NonNull ScrollView scrollView, @NonNull LayoutCommTopBarBinding titleBar,
      @NonNull TextView tvBatteryInfo, @NonNull TextView tvPb, @NonNull TextView tvQuit) {
    this.rootView = rootView;
    this.progressBar = progressBar;
    this.recyclerView = recyclerView;
    this.scrollView = scrollView;
    this.titleBar = titleBar;
    this.tvBatteryInfo = tvBatteryInfo;
    this.tvPb = tvPb;
    this.tvQuit = tvQuit;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityPikaRunDiagnosticsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityPikaRunDiagnosticsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching is done separately so that bind gets
    // the layout's own root rather than the parent, and passing true for attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.activity_pika_run_diagnostics, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityPikaRunDiagnosticsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first missing view.
    int id;
    // Each step stores its id before searching, so a break leaves id naming the first missing
    // view. For example, if progress_bar and recycler_view are found but scrollView is not, id
    // holds R.id.scrollView after the block and the later views are never searched.
    missingId: {
      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.recycler_view;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }

      // The top bar is found as a plain View and wrapped by LayoutCommTopBarBinding.bind before
      // the text views are searched.
      id = R.id.title_bar;
      View titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }
      LayoutCommTopBarBinding binding_titleBar = LayoutCommTopBarBinding.bind(titleBar);

      id = R.id.tv_battery_info;
      TextView tvBatteryInfo = ViewBindings.findChildViewById(rootView, id);
      if (tvBatteryInfo == null) {
        break missingId;
      }

      id = R.id.tv_pb;
      TextView tvPb = ViewBindings.findChildViewById(rootView, id);
      if (tvPb == null) {
        break missingId;
      }

      id = R.id.tv_quit;
      TextView tvQuit = ViewBindings.findChildViewById(rootView, id);
      if (tvQuit == null) {
        break missingId;
      }

      return new ActivityPikaRunDiagnosticsBinding((ConstraintLayout) rootView, progressBar,
          recyclerView, scrollView, binding_titleBar, tvBatteryInfo, tvPb, tvQuit);
    }
    // getResourceName turns the int id into a package:type/entry name, such as one ending in
    // id/tv_quit, for the message, which then goes to NullChecks2.throwNpe.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    // Reached only if that call returns normally.
    return null;
  }
}

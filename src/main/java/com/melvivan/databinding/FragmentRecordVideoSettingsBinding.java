/*
 * Wraps the fragment_record_video_settings layout, a ConstraintLayout holding a settings
 * RecyclerView, a storage ProgressBar with its text, and a shared top bar. bind finds the three
 * plain views by ID, then finds the top bar's root view and hands it to
 * LayoutCommTopBarBinding.bind. The resulting binding is nested in a field instead of flattening
 * its children here.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentRecordVideoSettingsBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final RecyclerView fragRecordVideoSettingsRv;

  @NonNull
  public final ProgressBar fragRecordVideoStorePb;

  @NonNull
  public final TextView fragRecordVideoStoreTv;

  /**
   * A nested binding object rather than a view, built from the view with ID
   * frag_record_video_toolbar; the toolbar's own views are reached through it.
   */
  @NonNull
  public final LayoutCommTopBarBinding fragRecordVideoToolbar;

  public FragmentRecordVideoSettingsBinding(@NonNull ConstraintLayout rootView,
      @NonNull RecyclerView fragRecordVideoSettingsRv,
      @NonNull ProgressBar fragRecordVideoStorePb, @NonNull TextView fragRecordVideoStoreTv,
      @NonNull LayoutCommTopBarBinding fragRecordVideoToolbar) {
    this.rootView = rootView;
    this.fragRecordVideoSettingsRv = fragRecordVideoSettingsRv;
    this.fragRecordVideoStorePb = fragRecordVideoStorePb;
    this.fragRecordVideoStoreTv = fragRecordVideoStoreTv;
    this.fragRecordVideoToolbar = fragRecordVideoToolbar;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecordVideoSettingsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecordVideoSettingsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, and the view is added below only when attachToParent is true, which
    // then needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_record_video_settings, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRecordVideoSettingsBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.frag_record_video_settings_rv;
      RecyclerView fragRecordVideoSettingsRv = ViewBindings.findChildViewById(rootView, id);
      if (fragRecordVideoSettingsRv == null) {
        break missingId;
      }

      id = R.id.frag_record_video_store_pb;
      ProgressBar fragRecordVideoStorePb = ViewBindings.findChildViewById(rootView, id);
      if (fragRecordVideoStorePb == null) {
        break missingId;
      }

      id = R.id.frag_record_video_store_tv;
      TextView fragRecordVideoStoreTv = ViewBindings.findChildViewById(rootView, id);
      if (fragRecordVideoStoreTv == null) {
        break missingId;
      }

      id = R.id.frag_record_video_toolbar;
      // Looked up as a plain View because only its presence is checked here. The null check covers
      // just this ID; whatever the nested bind requires of the toolbar's children is checked
      // inside LayoutCommTopBarBinding.bind and is not reported by this method's message.
      View fragRecordVideoToolbar = ViewBindings.findChildViewById(rootView, id);
      if (fragRecordVideoToolbar == null) {
        break missingId;
      }
      LayoutCommTopBarBinding binding_fragRecordVideoToolbar = LayoutCommTopBarBinding.bind(fragRecordVideoToolbar);

      return new FragmentRecordVideoSettingsBinding((ConstraintLayout) rootView,
          fragRecordVideoSettingsRv, fragRecordVideoStorePb, fragRecordVideoStoreTv,
          binding_fragRecordVideoToolbar);
    }
    // id names the first lookup in order that returned null. For example,
    // frag_record_video_store_pb is reported when both it and the toolbar are missing.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

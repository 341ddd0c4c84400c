/*
 * Binds the activity_language_and_relevance layout, a LinearLayout root holding one RecyclerView.
 * inflate creates the tree and hands it to bind, which finds the RecyclerView by ID and wraps both
 * views in a binding whose fields are final.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ActivityLanguageAndRelevanceBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final RecyclerView actLangRv;

  public ActivityLanguageAndRelevanceBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView actLangRv) {
    this.rootView = rootView;
    this.actLangRv = actLangRv;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLanguageAndRelevanceBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLanguageAndRelevanceBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params; attach is false so the inflater returns the inflated
    // root, which is what bind has to receive.
    View root = inflater.inflate(R.layout.activity_language_and_relevance, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLanguageAndRelevanceBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // A failed lookup breaks to the error path with id set to act_lang_rv, the only ID this bind
      // checks.
      id = R.id.act_lang_rv;
      RecyclerView actLangRv = ViewBindings.findChildViewById(rootView, id);
      if (actLangRv == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout, or it throws ClassCastException.
      return new ActivityLanguageAndRelevanceBinding((LinearLayout) rootView, actLangRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.reportNull("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

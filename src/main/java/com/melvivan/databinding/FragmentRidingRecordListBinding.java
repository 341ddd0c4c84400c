/*
 * Binds the riding record list layout, a RelativeLayout root with a RecyclerView, a
 * CustomSwipeRefreshLayout and a text view. inflate inflates the layout and calls bind, which
 * finds the three children in that order and constructs the binding only if all are present.
 * Otherwise the first missing id is named in the error message.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.CustomSwipeRefreshLayout;

import unnamed.NullChecks2;

public final class FragmentRidingRecordListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final RecyclerView recordListRv;

  @NonNull
  public final CustomSwipeRefreshLayout recordListSfl;

  @NonNull
  public final TextView notRidingDataTv;

  public FragmentRidingRecordListBinding(@NonNull RelativeLayout rootView,
      @NonNull RecyclerView recordListRv, @NonNull CustomSwipeRefreshLayout recordListSfl,
      @NonNull TextView notRidingDataTv) {
    this.rootView = rootView;
    this.recordListRv = recordListRv;
    this.recordListSfl = recordListSfl;
    this.notRidingDataTv = notRidingDataTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRidingRecordListBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRidingRecordListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is used only to resolve layout params. Attaching is done by addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_riding_record_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentRidingRecordListBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // Looked up first, so if this id is missing the later two are never searched and this one is
      // reported.
      id = R.id.frag_riding_record_list_rv;
      RecyclerView recordListRv = ViewBindings.findChildViewById(rootView, id);
      if (recordListRv == null) {
        break missingId;
      }

      id = R.id.frag_riding_record_list_sfl;
      CustomSwipeRefreshLayout recordListSfl = ViewBindings.findChildViewById(rootView, id);
      if (recordListSfl == null) {
        break missingId;
      }

      id = R.id.not_riding_data_tv;
      TextView notRidingDataTv = ViewBindings.findChildViewById(rootView, id);
      if (notRidingDataTv == null) {
        break missingId;
      }

      // Runs only when all three lookups succeed. The root is cast to RelativeLayout, so a layout
      // with another top element throws here.
      return new FragmentRidingRecordListBinding((RelativeLayout) rootView, recordListRv,
          recordListSfl, notRidingDataTv);
    }
    // id still holds the lookup that failed. Its resource name is appended to the fixed prefix
    // before being passed to NullChecks2.throwNullPointer.
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNullPointer("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

/*
 * Binds the message list layout, a FrameLayout root with one RecyclerView child, into two final
 * fields. inflate creates the view tree and passes its root to bind. bind finds frag_cm_rv or else
 * reports that ID by its resource name.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentCmMsgBinding implements ViewBinding {
  public final FrameLayout rootView;

  public final RecyclerView fragCmRv;

  public FragmentCmMsgBinding(FrameLayout rootView, RecyclerView fragCmRv) {
    this.rootView = rootView;
    this.fragCmRv = fragCmRv;
  }

  @Override
  public FrameLayout getRoot() {
    return rootView;
  }

  public static FragmentCmMsgBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentCmMsgBinding inflate(LayoutInflater inflater, ViewGroup parent,
      boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_cm_msg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * With a single lookup the labeled block has just one exit, so any failure message names
   * frag_cm_rv.
   */
  public static FragmentCmMsgBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.frag_cm_rv;
      RecyclerView fragCmRv = ViewBindings.findChildViewById(rootView, id);
      if (fragCmRv == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a FrameLayout; for any other root type it throws
      // ClassCastException.
      return new FragmentCmMsgBinding((FrameLayout) rootView, fragCmRv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

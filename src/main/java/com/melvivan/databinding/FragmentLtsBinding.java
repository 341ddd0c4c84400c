/*
 * Binds R.layout.fragment_lts: a ConstraintLayout root holding a TextView, a RecyclerView and an
 * ImageView, each exposed as a final field. inflate inflates the layout, attaches it by hand when
 * asked and passes the root to bind, which resolves the three children in order and constructs the
 * binding only when none is missing.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentLtsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView fragLtsFuncTv;

    @NonNull
    public final RecyclerView fragLtsRv;

    @NonNull
    public final ImageView fragLtsTpIv;

    public FragmentLtsBinding(@NonNull ConstraintLayout rootView, @NonNull TextView fragLtsFuncTv,
            @NonNull RecyclerView fragLtsRv, @NonNull ImageView fragLtsTpIv) {
        this.rootView = rootView;
        this.fragLtsFuncTv = fragLtsFuncTv;
        this.fragLtsRv = fragLtsRv;
        this.fragLtsTpIv = fragLtsTpIv;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentLtsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLtsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attachToRoot false lets the inflater derive layout params from the
        // container while still returning the inflated root rather than the parent.
        View root = inflater.inflate(R.layout.fragment_lts, parent, false);
        if (attachToParent) {
            // Needs a non-null parent whenever attachToParent is true.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLtsBinding bind(@NonNull View rootView) {
        int id;
        // Children are searched as frag_lts_func_tv, frag_lts_rv, then frag_lts_tp_iv; the first
        // miss breaks out with id still holding that child's id, so only that one is reported and
        // nothing after it is searched.
        missingId: {
            id = R.id.frag_lts_func_tv;
            TextView fragLtsFuncTv = ViewBindings.findChildViewById(rootView, id);
            if (fragLtsFuncTv == null) {
                break missingId;
            }

            id = R.id.frag_lts_rv;
            RecyclerView fragLtsRv = ViewBindings.findChildViewById(rootView, id);
            if (fragLtsRv == null) {
                break missingId;
            }

            id = R.id.frag_lts_tp_iv;
            ImageView fragLtsTpIv = ViewBindings.findChildViewById(rootView, id);
            if (fragLtsTpIv == null) {
                break missingId;
            }

            // Fails with a ClassCastException if rootView is not a ConstraintLayout.
            return new FragmentLtsBinding((ConstraintLayout) rootView, fragLtsFuncTv, fragLtsRv,
                    fragLtsTpIv);
        }
        NullChecks2.throwNpe(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}

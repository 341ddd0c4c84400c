/*
 * Binds R.layout.fragment_lts_info the same way FragmentLtsBinding binds its layout, looking up
 * the identical ids frag_lts_func_tv, frag_lts_rv and frag_lts_tp_iv, so the two bindings differ
 * only in the layout they inflate and their class. The three-argument inflate feeds bind, and bind
 * constructs an instance only after all three children are found under a ConstraintLayout root.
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

public final class FragmentLtsInfoBinding implements ViewBinding {
    /**
     * Assigned the view given to bind after a cast; a root that is not a ConstraintLayout fails at
     * that cast.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView fragLtsFuncTv;

    @NonNull
    public final RecyclerView fragLtsRv;

    @NonNull
    public final ImageView fragLtsTpIv;

    public FragmentLtsInfoBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView fragLtsFuncTv, @NonNull RecyclerView fragLtsRv,
            @NonNull ImageView fragLtsTpIv) {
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
    public static FragmentLtsInfoBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentLtsInfoBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // With attachToRoot false the call returns the inflated root itself even when parent is
        // given, which bind needs; parent then only supplies layout params.
        View root = inflater.inflate(R.layout.fragment_lts_info, parent, false);
        // Manual attach; parent must not be null on this branch.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentLtsInfoBinding bind(@NonNull View rootView) {
        int id;
        // On a miss the break leaves id at the id just searched. Example: if frag_lts_func_tv and
        // frag_lts_rv exist but frag_lts_tp_iv does not, id is R.id.frag_lts_tp_iv and the message
        // names it.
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

            return new FragmentLtsInfoBinding((ConstraintLayout) rootView, fragLtsFuncTv, fragLtsRv,
                    fragLtsTpIv);
        }
        NullChecks2.throwNpe(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}

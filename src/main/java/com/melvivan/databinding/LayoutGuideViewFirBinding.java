/*
 * Binds the layout_guide_view_fir layout, which has no bound children, so the binding only holds
 * its LinearLayout root. inflate creates the layout, optionally attaches it, and passes the root
 * to bind, which checks it and casts it.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class LayoutGuideViewFirBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    public LayoutGuideViewFirBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGuideViewFirBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGuideViewFirBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here; when attachToParent is true, parent must be non-null
        // for the add below.
        View root = inflater.inflate(R.layout.layout_guide_view_fir, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGuideViewFirBinding bind(@NonNull View rootView) {
        // This is the only check bind makes, since no child views are looked up.
        if (rootView == null) {
            NullChecks2.throwNpe("rootView");
            return null;
        }
        // The root must be a LinearLayout; any other view type fails at this cast.
        return new LayoutGuideViewFirBinding((LinearLayout) rootView);
    }
}

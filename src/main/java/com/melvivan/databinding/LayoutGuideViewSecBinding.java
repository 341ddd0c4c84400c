/*
 * Binds the layout_guide_view_sec layout: a LinearLayout root with one ImageView found under
 * R.id.imageView. Both inflate overloads end in bind, which builds the binding only when that
 * ImageView exists. Otherwise bind passes NullChecks2.throwNpe a message naming the missing ID.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class LayoutGuideViewSecBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final ImageView imageView;

    public LayoutGuideViewSecBinding(@NonNull LinearLayout rootView, @NonNull ImageView imageView) {
        this.rootView = rootView;
        this.imageView = imageView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutGuideViewSecBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent and no attachment, returning a detached root.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutGuideViewSecBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater does not attach; parent is used only for layout params, and it is added
        // below only when attachToParent is true, which then requires a non-null parent.
        View root = inflater.inflate(R.layout.layout_guide_view_sec, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutGuideViewSecBinding bind(@NonNull View rootView) {
        // The lookup searches the root's descendants for R.id.imageView; if it is absent, no
        // binding is built.
        ImageView imageView = ViewBindings.findChildViewById(rootView, R.id.imageView);
        if (imageView == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.imageView)));
            return null;
        }
        // The cast requires a LinearLayout root, so binding a view whose root is another type
        // throws ClassCastException here.
        return new LayoutGuideViewSecBinding((LinearLayout) rootView, imageView);
    }
}

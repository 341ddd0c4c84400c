/*
 * Wraps the layout_cycling_moon_share layout in a ViewBinding whose final fields give direct
 * access to the root ConstraintLayout, two TextViews, an ImageView and two Guidelines. Both
 * inflate overloads end in bind. bind looks up each child by ID in a fixed order and builds the
 * binding only when all five are found. On the first absent child it stops and passes
 * NullChecks2.throwNpe a message naming that ID. The instance keeps no other state, so callers
 * just read the fields once inflate or bind has returned.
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
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class LayoutCyclingMoonShareBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView desTv;

    @NonNull
    public final TextView subTitleTv;

    /**
     * Holds the view found under R.id.title_tv, which is an ImageView, so image calls rather than
     * text calls apply to it.
     */
    @NonNull
    public final ImageView titleTv;

    @NonNull
    public final Guideline topGl;

    @NonNull
    public final Guideline topGlSecond;

    public LayoutCyclingMoonShareBinding(@NonNull ConstraintLayout rootView, @NonNull TextView desTv,
            @NonNull TextView subTitleTv, @NonNull ImageView titleTv, @NonNull Guideline topGl,
            @NonNull Guideline topGlSecond) {
        this.rootView = rootView;
        this.desTv = desTv;
        this.subTitleTv = subTitleTv;
        this.titleTv = titleTv;
        this.topGl = topGl;
        this.topGlSecond = topGlSecond;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutCyclingMoonShareBinding inflate(@NonNull LayoutInflater inflater) {
        // Passing a null parent means the root's own layout_ attributes get no container to
        // resolve against, and nothing is attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCyclingMoonShareBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent is always passed to the inflater as false, so the parent only supplies
        // layout params; attaching is done below instead, so the inflated root itself can be
        // handed to bind.
        View root = inflater.inflate(R.layout.layout_cycling_moon_share, parent, false);
        // When attachToParent is true, parent must be non-null, because it is dereferenced here.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCyclingMoonShareBinding bind(@NonNull View rootView) {
        // findChildViewById searches the root's descendants, and the lookups run in this order, so
        // if several IDs are missing the message names the first one in this sequence.
        TextView desTv = ViewBindings.findChildViewById(rootView, R.id.des_tv);
        if (desTv == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.des_tv)));
            return null;
        }
        TextView subTitleTv = ViewBindings.findChildViewById(rootView, R.id.sub_title_tv);
        if (subTitleTv == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.sub_title_tv)));
            return null;
        }
        ImageView titleTv = ViewBindings.findChildViewById(rootView, R.id.title_tv);
        if (titleTv == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.title_tv)));
            return null;
        }
        Guideline topGl = ViewBindings.findChildViewById(rootView, R.id.top_gl);
        if (topGl == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.top_gl)));
            return null;
        }
        Guideline topGlSecond = ViewBindings.findChildViewById(rootView, R.id.top_gl_second);
        if (topGlSecond == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.top_gl_second)));
            return null;
        }
        // The cast requires the root to be a ConstraintLayout; any other root type fails here with
        // ClassCastException, after every child lookup has already succeeded.
        return new LayoutCyclingMoonShareBinding((ConstraintLayout) rootView, desTv, subTitleTv,
                titleTv, topGl, topGlSecond);
    }
}

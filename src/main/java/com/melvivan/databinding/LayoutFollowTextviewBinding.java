/*
 * Binds the layout_follow_textview layout, which is inflated directly into a caller-supplied
 * parent rather than under a root of its own. The only inflate overload requires that parent, adds
 * the layout's content to it, and then binds the parent itself. bind needs two TextViews under the
 * given view and builds the binding only when both exist.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class LayoutFollowTextviewBinding implements ViewBinding {
    @NonNull
    public final View rootView;

    @NonNull
    public final TextView followTv;

    @NonNull
    public final TextView followedTv;

    public LayoutFollowTextviewBinding(@NonNull View rootView, @NonNull TextView followTv,
            @NonNull TextView followedTv) {
        this.rootView = rootView;
        this.followTv = followTv;
        this.followedTv = followedTv;
    }

    @Override
    @NonNull
    public View getRoot() {
        return rootView;
    }

    @NonNull
    public static LayoutFollowTextviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent) {
        if (parent == null) {
            NullChecks2.throwNpe("parent");
            return null;
        }
        // The two-argument inflate with a non-null parent attaches the inflated content to parent,
        // so the follow views become children of parent.
        inflater.inflate(R.layout.layout_follow_textview, parent);
        // The parent is bound rather than the inflate result, because the new views now live
        // inside parent and findChildViewById searches its descendants.
        return bind(parent);
    }

    @NonNull
    public static LayoutFollowTextviewBinding bind(@NonNull View rootView) {
        // follow_tv is checked before followed_tv, so a layout missing both reports follow_tv.
        TextView followTv = ViewBindings.findChildViewById(rootView, R.id.follow_tv);
        if (followTv == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.follow_tv)));
            return null;
        }
        TextView followedTv = ViewBindings.findChildViewById(rootView, R.id.followed_tv);
        if (followedTv == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.followed_tv)));
            return null;
        }
        // No cast is needed because rootView is kept as a plain View.
        return new LayoutFollowTextviewBinding(rootView, followTv, followedTv);
    }
}

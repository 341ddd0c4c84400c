/*
 * Wraps the layout_cycling_moon_share_cn layout in a ViewBinding that exposes its root
 * ConstraintLayout, two TextViews, an ImageView and two Guidelines as final fields. Both inflate
 * overloads funnel into bind. bind resolves the same five child IDs, in the same order, as
 * LayoutCyclingMoonShareBinding, so this layout must declare every one of those IDs as well. If a
 * child is absent, bind passes NullChecks2.throwNpe a message naming the first missing ID and
 * builds no binding. After that, callers read the fields directly.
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

public final class LayoutCyclingMoonShareCnBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final TextView desTv;

    @NonNull
    public final TextView subTitleTv;

    /**
     * Holds the view found under R.id.title_tv, which is an ImageView, not a TextView.
     */
    @NonNull
    public final ImageView titleTv;

    @NonNull
    public final Guideline topGl;

    @NonNull
    public final Guideline topGlSecond;

    public LayoutCyclingMoonShareCnBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView desTv, @NonNull TextView subTitleTv, @NonNull ImageView titleTv,
            @NonNull Guideline topGl, @NonNull Guideline topGlSecond) {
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
    public static LayoutCyclingMoonShareCnBinding inflate(@NonNull LayoutInflater inflater) {
        // This overload is the same as inflating with a null parent and no attachment, so the
        // root's layout_ attributes are not applied to any container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static LayoutCyclingMoonShareCnBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches (false), so parent only supplies layout params here, and the
        // method keeps a reference to the new root to pass to bind.
        View root = inflater.inflate(R.layout.layout_cycling_moon_share_cn, parent, false);
        if (attachToParent) {
            // This is reached only when attachToParent is true, and it requires a non-null parent;
            // passing true with null dereferences null here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static LayoutCyclingMoonShareCnBinding bind(@NonNull View rootView) {
        // The child IDs are shared with the other share layout's binding, so the R.id constants
        // must be present in layout_cycling_moon_share_cn too, or this lookup reports them as
        // missing.
        TextView desTv = ViewBindings.findChildViewById(rootView, R.id.des_tv);
        if (desTv == null) {
            NullChecks2.throwNpe("Missing required view with ID: "
                    .concat(rootView.getResources().getResourceName(R.id.des_tv)));
            return null;
        }
        // The lookups run strictly one after another, so a layout missing both des_tv and
        // sub_title_tv is reported only for des_tv.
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
        // The root must be a ConstraintLayout for this cast to succeed; the five children are only
        // type-checked by their declared variable types at the lookup sites.
        return new LayoutCyclingMoonShareCnBinding((ConstraintLayout) rootView, desTv, subTitleTv,
                titleTv, topGl, topGlSecond);
    }
}

/*
 * Binds the tips dialog layout: a title, a content text view, positive and negative TextViews, and
 * a LinearLayout row with a switch image. inflate builds the tree from dialog_tips_layout, and
 * bind resolves the six children in a fixed order, stopping at the first missing id and reporting
 * its resource name. The update-app dialog binding looks up the same six ids, so each of those
 * layouts must define all of them under these names.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

/**
 * 提示框
 */
public final class DialogTipsLayoutBinding implements ViewBinding {
    @NonNull
    public final LinearLayout rootView;

    @NonNull
    public final TextView dialogTitleTv;

    @NonNull
    public final TextView negativeTv;

    @NonNull
    public final TextView positiveTv;

    /**
     * switchIv and switchNotAlterLl are looked up independently, so either one missing fails the
     * bind even when the other is present.
     */
    @NonNull
    public final ImageView switchIv;

    @NonNull
    public final LinearLayout switchNotAlterLl;

    @NonNull
    public final TextView updateContent;

    /**
     * Takes the views in the same order bind finds them; rootView is not checked against the
     * others.
     */
    public DialogTipsLayoutBinding(@NonNull LinearLayout rootView,
            @NonNull TextView dialogTitleTv, @NonNull TextView negativeTv,
            @NonNull TextView positiveTv, @NonNull ImageView switchIv,
            @NonNull LinearLayout switchNotAlterLl, @NonNull TextView updateContent) {
        this.rootView = rootView;
        this.dialogTitleTv = dialogTitleTv;
        this.negativeTv = negativeTv;
        this.positiveTv = positiveTv;
        this.switchIv = switchIv;
        this.switchNotAlterLl = switchNotAlterLl;
        this.updateContent = updateContent;
    }

    @Override
    @androidx.annotation.NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static DialogTipsLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogTipsLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false, so parent, if given, only supplies layout params; attaching
        // happens below when requested.
        View root = inflater.inflate(R.layout.dialog_tips_layout, parent, false);
        // parent must be non-null when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns a binding only if all six ids resolve beneath rootView.
     */
    @NonNull
    public static DialogTipsLayoutBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out with the id of the missing view.
        int id;
        missingId: {
            // Lookup order decides the error: if both the title and the positive view are missing,
            // the message names dialog_title_tv because the title is checked first.
            id = R.id.dialog_title_tv;
            TextView dialogTitleTv = ViewBindings.findChildViewById(rootView, id);
            if (dialogTitleTv == null) {
                break missingId;
            }

            id = R.id.negative_tv;
            TextView negativeTv = ViewBindings.findChildViewById(rootView, id);
            if (negativeTv == null) {
                break missingId;
            }

            id = R.id.positive_tv;
            TextView positiveTv = ViewBindings.findChildViewById(rootView, id);
            if (positiveTv == null) {
                break missingId;
            }

            id = R.id.switch_iv;
            ImageView switchIv = ViewBindings.findChildViewById(rootView, id);
            if (switchIv == null) {
                break missingId;
            }

            id = R.id.switch_not_alter_ll;
            LinearLayout switchNotAlterLl = ViewBindings.findChildViewById(rootView, id);
            if (switchNotAlterLl == null) {
                break missingId;
            }

            id = R.id.update_content;
            TextView updateContent = ViewBindings.findChildViewById(rootView, id);
            if (updateContent == null) {
                break missingId;
            }

            // Throws ClassCastException if the inflated root is not a LinearLayout.
            return new DialogTipsLayoutBinding((LinearLayout) rootView, dialogTitleTv, negativeTv, positiveTv, switchIv, switchNotAlterLl, updateContent);
        }
        // The resource name has the form package:id/entry, ending for example in id/update_content
        // when that last view is the one missing.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks2.fail("Missing required view with ID: ".concat(missingId));
        return null;
    }
}

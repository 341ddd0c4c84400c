/*
 * Binds the views of the riding-style dialog layout into one object, so callers reach its four
 * vehicle choices (bike, electric bicycle, motorcycle, scooter), each an ImageView plus a
 * TextView, and its countdown and other text views without repeated lookups. Both inflate
 * overloads lead into bind, which resolves every required child id in a fixed order and hands the
 * results to the constructor, which only stores them. The root is exposed twice, as rootView and
 * as dialogRidingStyleRootLayout, both holding the same ConstraintLayout.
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

/**
 * 骑行方式选择界面
 */
public final class DialogRidingStyleLayoutBinding implements ViewBinding {
    /**
     * Layout root returned by getRoot; bind obtains it by casting the view it was given, so it is
     * the same object as dialogRidingStyleRootLayout.
     */
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final ImageView dialogRidingStyleBikeIv;

    @NonNull
    public final TextView dialogRidingStyleBikeTv;

    /**
     * A Guideline only positions other views and draws nothing, yet bind still requires it and
     * fails if the layout lacks it.
     */
    @NonNull
    public final Guideline dialogRidingStyleBottomGl;

    @NonNull
    public final TextView dialogRidingStyleCountdownTv;

    @NonNull
    public final ImageView dialogRidingStyleElectricBicycleIv;

    @NonNull
    public final TextView dialogRidingStyleElectricBicycleTv;

    @NonNull
    public final ImageView dialogRidingStyleMotorcycleIv;

    @NonNull
    public final TextView dialogRidingStyleMotorcycleTv;

    /**
     * Not looked up by id: findChildViewById searches only beneath the root, so the root's own
     * view is taken by casting rootView instead.
     */
    @NonNull
    public final ConstraintLayout dialogRidingStyleRootLayout;

    @NonNull
    public final ImageView dialogRidingStyleScooterIv;

    @NonNull
    public final TextView dialogRidingStyleScooterTv;

    @NonNull
    public final TextView dialogRidingStyleTv;

    /**
     * Stores the given views without checking them; bind is what ensures each argument was
     * actually found, so building a binding by hand skips that guarantee.
     */
    public DialogRidingStyleLayoutBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView dialogRidingStyleBikeIv, @NonNull TextView dialogRidingStyleBikeTv,
            @NonNull Guideline dialogRidingStyleBottomGl,
            @NonNull TextView dialogRidingStyleCountdownTv,
            @NonNull ImageView dialogRidingStyleElectricBicycleIv,
            @NonNull TextView dialogRidingStyleElectricBicycleTv,
            @NonNull ImageView dialogRidingStyleMotorcycleIv,
            @NonNull TextView dialogRidingStyleMotorcycleTv,
            @NonNull ConstraintLayout dialogRidingStyleRootLayout,
            @NonNull ImageView dialogRidingStyleScooterIv,
            @NonNull TextView dialogRidingStyleScooterTv, @NonNull TextView dialogRidingStyleTv) {
        this.rootView = rootView;
        this.dialogRidingStyleBikeIv = dialogRidingStyleBikeIv;
        this.dialogRidingStyleBikeTv = dialogRidingStyleBikeTv;
        this.dialogRidingStyleBottomGl = dialogRidingStyleBottomGl;
        this.dialogRidingStyleCountdownTv = dialogRidingStyleCountdownTv;
        this.dialogRidingStyleElectricBicycleIv = dialogRidingStyleElectricBicycleIv;
        this.dialogRidingStyleElectricBicycleTv = dialogRidingStyleElectricBicycleTv;
        this.dialogRidingStyleMotorcycleIv = dialogRidingStyleMotorcycleIv;
        this.dialogRidingStyleMotorcycleTv = dialogRidingStyleMotorcycleTv;
        this.dialogRidingStyleRootLayout = dialogRidingStyleRootLayout;
        this.dialogRidingStyleScooterIv = dialogRidingStyleScooterIv;
        this.dialogRidingStyleScooterTv = dialogRidingStyleScooterTv;
        this.dialogRidingStyleTv = dialogRidingStyleTv;
    }

    @Override
    @androidx.annotation.NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates without a parent, so the root gets no layout params from a container and is left
     * detached.
     */
    @NonNull
    public static DialogRidingStyleLayoutBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static DialogRidingStyleLayoutBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false even when attaching, so parent only supplies layout params here
        // and the explicit addView below does the attaching.
        View root = inflater.inflate(R.layout.dialog_riding_style_layout, parent, false);
        // When attachToParent is true, parent must be non-null, since addView is called on it
        // directly.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Resolves each required child in declaration order and returns a binding only when all eleven
     * lookups succeed; the first missing view stops the search.
     */
    @NonNull
    public static DialogRidingStyleLayoutBinding bind(@NonNull View rootView) {
        // Each failed lookup breaks out with the id of the missing view.
        int id;
        // Labeled block: a break skips the return and reaches the failure code with id still
        // holding the id that was not found.
        missingId: {
            id = R.id.dialog_riding_style_bike_iv;
            ImageView dialogRidingStyleBikeIv = ViewBindings.findChildViewById(rootView, id);
            if (dialogRidingStyleBikeIv == null) {
                break missingId;
            }

            id = R.id.dialog_riding_style_bike_tv;
            TextView dialogRidingStyleBikeTv = ViewBindings.findChildViewById(rootView, id);
            if (dialogRidingStyleBikeTv == null) {
                break missingId;
            }

            id = R.id.dialog_riding_style_bottom_gl;
            Guideline dialogRidingStyleBottomGl = ViewBindings.findChildViewById(rootView, id);
            if (dialogRidingStyleBottomGl == null) {
                break missingId;
            }

            id = R.id.dialog_riding_style_countdown_tv;
            TextView dialogRidingStyleCountdownTv = ViewBindings.findChildViewById(rootView, id);
            if (dialogRidingStyleCountdownTv == null) {
                break missingId;
            }

            id = R.id.dialog_riding_style_electric_bicycle_iv;
            ImageView dialogRidingStyleElectricBicycleIv = ViewBindings.findChildViewById(rootView, id);
            if (dialogRidingStyleElectricBicycleIv == null) {
                break missingId;
            }

            id = R.id.dialog_riding_style_electric_bicycle_tv;
            TextView dialogRidingStyleElectricBicycleTv = ViewBindings.findChildViewById(rootView, id);
            if (dialogRidingStyleElectricBicycleTv == null) {
                break missingId;
            }

            id = R.id.dialog_riding_style_motorcycle_iv;
            ImageView dialogRidingStyleMotorcycleIv = ViewBindings.findChildViewById(rootView, id);
            if (dialogRidingStyleMotorcycleIv == null) {
                break missingId;
            }

            id = R.id.dialog_riding_style_motorcycle_tv;
            TextView dialogRidingStyleMotorcycleTv = ViewBindings.findChildViewById(rootView, id);
            if (dialogRidingStyleMotorcycleTv == null) {
                break missingId;
            }

            // A rootView that is not a ConstraintLayout throws ClassCastException here, before the
            // scooter lookups run.
            ConstraintLayout dialogRidingStyleRootLayout = (ConstraintLayout) rootView;

            id = R.id.dialog_riding_style_scooter_iv;
            ImageView dialogRidingStyleScooterIv = ViewBindings.findChildViewById(rootView, id);
            if (dialogRidingStyleScooterIv == null) {
                break missingId;
            }

            id = R.id.dialog_riding_style_scooter_tv;
            TextView dialogRidingStyleScooterTv = ViewBindings.findChildViewById(rootView, id);
            if (dialogRidingStyleScooterTv == null) {
                break missingId;
            }

            id = R.id.dialog_riding_style_tv;
            TextView dialogRidingStyleTv = ViewBindings.findChildViewById(rootView, id);
            if (dialogRidingStyleTv == null) {
                break missingId;
            }

            return new DialogRidingStyleLayoutBinding((ConstraintLayout) rootView,
                    dialogRidingStyleBikeIv, dialogRidingStyleBikeTv, dialogRidingStyleBottomGl,
                    dialogRidingStyleCountdownTv, dialogRidingStyleElectricBicycleIv,
                    dialogRidingStyleElectricBicycleTv, dialogRidingStyleMotorcycleIv,
                    dialogRidingStyleMotorcycleTv, dialogRidingStyleRootLayout,
                    dialogRidingStyleScooterIv, dialogRidingStyleScooterTv, dialogRidingStyleTv);
        }
        // Turns the numeric id into its full resource name in the form package:id/entry; a missing
        // bike label, for example, yields a name ending in id/dialog_riding_style_bike_tv.
        String missingId = rootView.getResources().getResourceName(id);
        NullChecks2.fail("Missing required view with ID: ".concat(missingId));
        // Reached only if NullChecks2.fail returns instead of throwing.
        return null;
    }
}

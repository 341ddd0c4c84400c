/*
 * Binds R.layout.fragment_mc_light_settings, a ConstraintLayout root holding a RecyclerView and a
 * top bar. bind finds the RecyclerView, then finds the bar's root view and wraps it with
 * LayoutCommTopBarBinding.bind, and only then builds the binding; a missing id sends it to the
 * failure path instead.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentMcLightSettingsBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout rootView;

    @NonNull
    public final RecyclerView lightSettingsRv;

    /**
     * A nested binding over the view found under R.id.frag_light_settings_toolbar, not the View
     * itself.
     */
    @NonNull
    public final LayoutCommTopBarBinding toolbar;

    public FragmentMcLightSettingsBinding(@NonNull ConstraintLayout rootView,
            @NonNull RecyclerView lightSettingsRv, @NonNull LayoutCommTopBarBinding toolbar) {
        this.rootView = rootView;
        this.lightSettingsRv = lightSettingsRv;
        this.toolbar = toolbar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentMcLightSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentMcLightSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot false returns the inflated root even when a parent is given, so bind gets
        // the layout's own root.
        View root = inflater.inflate(R.layout.fragment_mc_light_settings, parent, false);
        // Requires a non-null parent when attachToParent is true.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentMcLightSettingsBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The RecyclerView is checked first, so if both ids are absent the message names
            // frag_light_settings_rv.
            id = R.id.frag_light_settings_rv;
            RecyclerView lightSettingsRv = ViewBindings.findChildViewById(rootView, id);
            if (lightSettingsRv == null) {
                break missingId;
            }

            id = R.id.frag_light_settings_toolbar;
            View toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            LayoutCommTopBarBinding binding_toolbar = LayoutCommTopBarBinding.bind(toolbar);

            return new FragmentMcLightSettingsBinding((ConstraintLayout) rootView, lightSettingsRv,
                    binding_toolbar);
        }
        // id here is the first lookup that returned null, turned into its resource name for the
        // message.
        NullChecks2.throwNpe(
                "Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        return null;
    }
}

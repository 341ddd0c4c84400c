/*
 * Binds the fragment_preview layout: its ConstraintLayout root and the PreviewViewPager under id
 * frag_preview_viewpager are found once and kept in final fields, so callers reach the pager
 * without repeated id lookups. Both inflate overloads end in bind. bind can also be called
 * directly on a tree inflated elsewhere, provided its root is a ConstraintLayout.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.zhihu.matisse.internal.ui.widget.PreviewViewPager;

import unnamed.NullChecks2;

public final class FragmentPreviewBinding implements ViewBinding {
	@NonNull public final ConstraintLayout root;

	@NonNull public final PreviewViewPager viewPager;

	public FragmentPreviewBinding(
		@NonNull ConstraintLayout root,
		@NonNull PreviewViewPager viewPager) {
		this.root = root;
		this.viewPager = viewPager;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static FragmentPreviewBinding inflate(@NonNull LayoutInflater inflater) {
		// Equivalent to inflating with no parent, so the root gets no container LayoutParams until
		// it is added somewhere.
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentPreviewBinding inflate(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup parent,
		boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_preview, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static FragmentPreviewBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.frag_preview_viewpager;
			PreviewViewPager viewPager = ViewBindings.findChildViewById(rootView, id);
			if (viewPager == null) {
				break missingId;
			}

			return new FragmentPreviewBinding((ConstraintLayout) rootView, viewPager);
		}
		String missingId = rootView.getResources().getResourceName(id);
		NullChecks2.fail("Missing required view with ID: ".concat(missingId));
		return null;
	}
}

/*
 * Wraps the fragment_picture_preview layout in a holder that exposes its ConstraintLayout root and
 * the single ImageViewTouch with id frag_preview_image. inflate creates the tree from the layout
 * resource, optionally adds it to a parent, then delegates to bind. bind resolves and checks that
 * one child before the constructor stores both references.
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

import it.sephiroth.android.library.imagezoom.ImageViewTouch;

import unnamed.NullChecks2;

public final class FragmentPicturePreviewBinding implements ViewBinding {
	@NonNull public final ConstraintLayout root;

	@NonNull public final ImageViewTouch preview;

	public FragmentPicturePreviewBinding(
		@NonNull ConstraintLayout root,
		@NonNull ImageViewTouch preview) {
		this.root = root;
		this.preview = preview;
	}

	@Override
	@NonNull
	public ConstraintLayout getRoot() {
		return root;
	}

	@NonNull
	public static FragmentPicturePreviewBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentPicturePreviewBinding inflate(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup parent,
		boolean attachToParent) {
		View root = inflater.inflate(R.layout.fragment_picture_preview, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static FragmentPicturePreviewBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.frag_preview_image;
			ImageViewTouch preview = ViewBindings.findChildViewById(rootView, id);
			if (preview == null) {
				break missingId;
			}

			// The cast assumes the layout's top element is a ConstraintLayout; any other root type
			// raises ClassCastException here rather than a missing-id message.
			return new FragmentPicturePreviewBinding((ConstraintLayout) rootView, preview);
		}
		// Only the preview lookup can break out of the block, so this path always reports
		// frag_preview_image by its full resource name.
		String missingId = rootView.getResources().getResourceName(id);
		NullChecks2.fail("Missing required view with ID: ".concat(missingId));
		return null;
	}
}

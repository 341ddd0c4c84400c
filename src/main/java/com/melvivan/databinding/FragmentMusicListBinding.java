/*
 * Turns the fragment_music_list layout into typed view references. inflate builds the view tree
 * and hands its root to bind, which looks up the RecyclerView and the no-data TextView by id and
 * stores them, with the root cast to RelativeLayout, in final fields. Callers use getRoot as the
 * content view and the two fields to fill the list or its empty-state text.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class FragmentMusicListBinding implements ViewBinding {
	@NonNull public final RelativeLayout root;

	@NonNull public final RecyclerView musicList;

	@NonNull public final TextView noDataText;

	public FragmentMusicListBinding(
		@NonNull RelativeLayout root,
		@NonNull RecyclerView musicList,
		@NonNull TextView noDataText) {
		this.root = root;
		this.musicList = musicList;
		this.noDataText = noDataText;
	}

	@Override
	@NonNull
	public RelativeLayout getRoot() {
		return root;
	}

	@NonNull
	public static FragmentMusicListBinding inflate(@NonNull LayoutInflater inflater) {
		return inflate(inflater, null, false);
	}

	@NonNull
	public static FragmentMusicListBinding inflate(
		@NonNull LayoutInflater inflater,
		@Nullable ViewGroup parent,
		boolean attachToParent) {
		// The parent is passed only so the inflater can build LayoutParams for the root; attaching
		// is done by hand below, so a true attachToParent needs a non-null parent.
		View root = inflater.inflate(R.layout.fragment_music_list, parent, false);
		if (attachToParent) {
			parent.addView(root);
		}
		return bind(root);
	}

	public static FragmentMusicListBinding bind(@NonNull View rootView) {
		int id;
		missingId: {
			id = R.id.frag_music_list_rv;
			RecyclerView musicList = ViewBindings.findChildViewById(rootView, id);
			if (musicList == null) {
				break missingId;
			}

			id = R.id.frag_music_no_data_tv;
			TextView noDataText = ViewBindings.findChildViewById(rootView, id);
			if (noDataText == null) {
				break missingId;
			}

			return new FragmentMusicListBinding((RelativeLayout) rootView, musicList, noDataText);
		}
		// Reached by either break, with id still set to the lookup that failed; for example, a
		// layout lacking only frag_music_no_data_tv is reported by that resource name, not the
		// list's.
		String missingId = rootView.getResources().getResourceName(id);
		NullChecks2.fail("Missing required view with ID: ".concat(missingId));
		return null;
	}
}

/*
 * Wraps the item_music_list layout: a RelativeLayout root with a plain View, a MusicPlayingView
 * and a TextView beneath it. Both inflate overloads create the tree and lead into bind, which
 * finds the three children by id in a fixed order and builds the holder only after all three are
 * found. bind can also be called on a view inflated elsewhere, as long as that view carries these
 * ids.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.melvivan.R;
import com.melvivan.widget.MusicPlayingView;

import unnamed.NullChecks2;

public final class ItemMusicListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View itemMusicLine;

  @NonNull
  public final MusicPlayingView itemMusicMpv;

  @NonNull
  public final TextView itemMusicNameTv;

  public ItemMusicListBinding(@NonNull RelativeLayout rootView, @NonNull View itemMusicLine,
      @NonNull MusicPlayingView itemMusicMpv, @NonNull TextView itemMusicNameTv) {
    this.rootView = rootView;
    this.itemMusicLine = itemMusicLine;
    this.itemMusicMpv = itemMusicMpv;
    this.itemMusicNameTv = itemMusicNameTv;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemMusicListBinding inflate(@NonNull LayoutInflater inflater) {
    // Leaves the tree detached with no parent, so the caller must add getRoot() to a container
    // itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemMusicListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_music_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemMusicListBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first required child view that is missing.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the root's children and their subtrees but never
      // the root itself. The lookups run in this order, so with both item_music_line and
      // item_music_name_tv absent, the message names item_music_line.
      id = R.id.item_music_line;
      View itemMusicLine = ViewBindings.findChildViewById(rootView, id);
      if (itemMusicLine == null) {
        break missingId;
      }

      id = R.id.item_music_mpv;
      MusicPlayingView itemMusicMpv = ViewBindings.findChildViewById(rootView, id);
      if (itemMusicMpv == null) {
        break missingId;
      }

      id = R.id.item_music_name_tv;
      TextView itemMusicNameTv = ViewBindings.findChildViewById(rootView, id);
      if (itemMusicNameTv == null) {
        break missingId;
      }

      return new ItemMusicListBinding((RelativeLayout) rootView, itemMusicLine, itemMusicMpv,
          itemMusicNameTv);
    }
    String missingId = rootView.getResources().getResourceName(id);
    NullChecks2.throwNpe("Missing required view with ID: ".concat(missingId));
    return null;
  }
}

/*
 * Wraps a banner item whose layout is a lone ImageView. bind does no child lookup and reuses the
 * root as the banner image.
 */
package com.melvivan.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.melvivan.R;

import unnamed.NullChecks2;

public final class ItemBannerBinding implements ViewBinding {
  @NonNull
  public final ImageView rootView;

  @NonNull
  public final ImageView bannerImage;

  public ItemBannerBinding(@NonNull ImageView rootView, @NonNull ImageView bannerImage) {
    this.rootView = rootView;
    this.bannerImage = bannerImage;
  }

  @Override
  @NonNull
  public ImageView getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.item_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemBannerBinding bind(@NonNull View rootView) {
    // Reports a null root by name through NullChecks2.throwNpe; the return after it is reached
    // only if that call returns normally.
    if (rootView == null) {
      NullChecks2.throwNpe("rootView");
      return null;
    }

    // The cast throws ClassCastException if the layout root is anything other than an ImageView.
    ImageView bannerImage = (ImageView) rootView;

    // The same ImageView fills both fields, so rootView and bannerImage always refer to one
    // object.
    return new ItemBannerBinding(bannerImage, bannerImage);
  }
}

package com.melvivan.application;

import com.bumptech.glide.request.RequestOptions;

/** The app's request options type, as Glide's annotation processor generates it (no extensions). */
public final class GlideOptions extends RequestOptions implements Cloneable {
}

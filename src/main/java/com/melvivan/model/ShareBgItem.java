package com.melvivan.model;

import android.net.Uri;

/**
 * One entry of the ride share screen's background strip: type 0 a heading (title), 1 a preset
 * picture and 3 the default map background (resId), 2 a picture from the album (imageUri).
 */
public class ShareBgItem {
    public int type;
    public String title;
    public int resId;
    public Uri imageUri;
    public boolean isSelected;
}

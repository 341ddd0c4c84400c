package com.melvivan.model;

import android.graphics.drawable.Drawable;

/**
 * One target of the share dialog: its icon and name, the platform key (ShareAuthPlatformType) or
 * local action it stands for, and what is shared (text, file, link), plus the package of a system
 * share target.
 */
public class ShareBean {
    public int iconResId;
    public Drawable iconDrawable;
    public String name;
    public int shareType;
    public String shareText;
    public String filePath;
    public String linkUrl;
    public String actPackageName;
}

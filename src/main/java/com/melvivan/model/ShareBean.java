package com.melvivan.model;

import android.graphics.drawable.Drawable;

/**
 * One choice of the share dialog and what it shares: shareType is the choice (1 save the picture,
 * 3 post to the community, others a platform), the picture file, text and link to share, and the
 * icon, name and, for a system share target, the package of the app that receives it.
 */
public class ShareBean {
    public int shareType;
    public String filePath;
    public String shareText;
    public String linkUrl;
    public int iconResId;
    public Drawable iconDrawable;
    public String name;
    public String actPackageName;
}

/*
 * Declares the callback through which a dialog reports the activity type the user selected.
 */
package com.melvivan.module.riding.dialog;

import com.melvivan.entities.ActivityType;

public interface OnSelectActivityTypeListener{
    void onSelectedType(ActivityType type);
}

// Stand-in for Zhihu Matisse (not served): the picker's settings. forResult opens the system
// picker (ACTION_GET_CONTENT) for the chosen types; Matisse.obtainResult reads its answer.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public final class SelectionCreator {
    private final Matisse matisse;
    private int maxSelectable = 1;

    SelectionCreator(Matisse matisse, Set<MimeType> mimeTypes) {
        this.matisse = matisse;
    }

    /**
     * These setters ignore their argument and only return this, whereas Matisse stores each one in
     * its selection spec.
     */
    public SelectionCreator countable(boolean countable) { return this; }

    public SelectionCreator capture(boolean enable) { return this; }

    public SelectionCreator captureStrategy(CaptureStrategy strategy) { return this; }

    public SelectionCreator maxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) { return this; }

    public SelectionCreator thumbnailScale(float scale) { return this; }

    public SelectionCreator originalEnable(boolean enable) { return this; }

    public SelectionCreator imageEngine(ImageEngine imageEngine) { return this; }

    public SelectionCreator maxOriginalSize(int size) { return this; }

    public SelectionCreator spanCount(int spanCount) { return this; }

    public void forResult(int requestCode) {
        // This opens the system picker for every image type, whatever types were chosen, instead
        // of Matisse's own picker activity.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelectable > 1);
        Activity activity = matisse.getActivity();
        Fragment fragment = matisse.getFragment();
        if (fragment != null) {
            fragment.startActivityForResult(intent, requestCode);
        } else if (activity != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    /** The real picker opens captureActivity for taking a picture; the system picker stands in. */
    public void forResult(int requestCode, Class<?> captureActivity) {
        forResult(requestCode);
    }
}

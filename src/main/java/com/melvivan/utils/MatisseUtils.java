/*
 * Opens the Matisse media picker from an Activity or a Fragment with one shared set of options,
 * and the picked items come back through onActivityResult under the given request code. The
 * shorter Activity overloads fill in a null activity class and then an aspect ratio of -1, ending
 * in the seven-argument builder; the five-argument Fragment overload goes to the six-argument one,
 * which builds its own selection without setting an aspect ratio. Passing an activity class
 * switches the launch to that class and a four-column grid.
 */
package com.melvivan.utils;

import android.app.Activity;
import android.content.pm.ActivityInfo;

import androidx.fragment.app.Fragment;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.SelectionCreator;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.util.Set;

public class MatisseUtils {

    private MatisseUtils(){}

    /**
     * @param maxSelectable 最多图片数量
     */
    public static void openGallery(Activity activity, int requestCode, Set<MimeType> mimeTypes,
                                   int maxSelectable, boolean countable) {
        // Chains on with a null activity class, so the picker is started through
        // forResult(requestCode) alone.
        openGallery(activity, requestCode, mimeTypes, maxSelectable, countable, null);
    }

    public static void openGallery(Activity activity, int requestCode, Set<MimeType> mimeTypes,
                                   int maxSelectable, boolean countable, Class<?> actClazz) {
        openGallery(activity, requestCode, mimeTypes, maxSelectable, countable, -1, actClazz);
    }

    public static void openGallery(Activity activity, int requestCode, Set<MimeType> mimeTypes,
                                   int maxSelectable, boolean countable, float aspectRatio, Class<?> actClazz) {
        // choose(..., true) turns on Matisse's media-type exclusive mode, so images and videos are
        // not picked together; camera capture is off, the picker stays in portrait, thumbnails are
        // drawn at 0.85 scale through Glide, and the original-size option is offered with a limit
        // of 10 MB.
        SelectionCreator creator = Matisse.from(activity)
                .choose(mimeTypes, true)
                .countable(countable)
                .capture(false)
                .aspectRatio(aspectRatio)
                .captureStrategy(new CaptureStrategy(true,
                        AppUtils.getFileProviderAuthorities(activity.getApplicationContext())))
                .maxSelectable(maxSelectable)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10);
        // With a custom activity class the grid uses four columns, capture is switched off again
        // and forResult receives that class along with the request code.
        if (actClazz != null) {
            creator.spanCount(4);
            creator.capture(false);
            creator.forResult(requestCode, actClazz);
        } else {
            creator.forResult(requestCode);
        }
    }

    public static void openGallery(Fragment fragment, int requestCode, Set<MimeType> mimeTypes,
                                   int maxSelectable, boolean countable, float aspectRatio, Class<?> actClazz) {
        // Same options as the Activity version, but the file-provider authority comes from
        // fragment.getContext() and the result is returned to the fragment.
        SelectionCreator creator = Matisse.from(fragment)
                .choose(mimeTypes, true)
                .countable(countable)
                .capture(false)
                .aspectRatio(aspectRatio)
                .captureStrategy(new CaptureStrategy(true,
                        AppUtils.getFileProviderAuthorities(fragment.getContext())))
                .maxSelectable(maxSelectable)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .imageEngine(new Glide4Engine())
                .originalEnable(true)
                .maxOriginalSize(10);
        if (actClazz != null) {
            creator.spanCount(4);
            creator.capture(false);
            creator.forResult(requestCode, actClazz);
        } else {
            creator.forResult(requestCode);
        }
    }

    public static void openGallery(Fragment fragment, int requestCode, Set<MimeType> mimeTypes,
                                   int maxSelectable, boolean countable, Class<?> actClazz) {
        // Unlike the seven-argument Fragment overload, aspectRatio is never called here, so the
        // builder keeps its own starting value.
        SelectionCreator creator = Matisse.from(fragment)
                .choose(mimeTypes, true)
                .countable(countable)
                .capture(false)
                .captureStrategy(new CaptureStrategy(true,
                        AppUtils.getFileProviderAuthorities(fragment.getContext())))
                .maxSelectable(maxSelectable)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.85f)
                .originalEnable(true)
                .imageEngine(new Glide4Engine())
                .maxOriginalSize(10);
        if (actClazz != null) {
            creator.spanCount(4);
            creator.capture(false);
            creator.forResult(requestCode, actClazz);
        } else {
            creator.forResult(requestCode);
        }
    }

    public static void openGallery(Fragment fragment, int requestCode, Set<MimeType> mimeTypes,
                                   int maxSelectable, boolean countable) {
        // Passes null as the activity class, so the six-argument overload calls
        // forResult(requestCode) without a class.
        openGallery(fragment, requestCode, mimeTypes, maxSelectable, countable, null);
    }
}

// Stand-in for Zhihu Matisse (com.zhihu.android:matisse), which no registry serves: starting the
// picker (SelectionCreator) and reading the picked items.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {
    public static final String EXTRA_RESULT_SELECTION = "extra_result_selection";

    private final Activity activity;
    private final Fragment fragment;

    private Matisse(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity, null);
    }

    public static Matisse from(Fragment fragment) {
        return new Matisse(fragment.getActivity(), fragment);
    }

    /**
     * The mediaTypeExclusive flag is ignored here, and SelectionCreator drops the mime types too,
     * whereas Matisse keeps both in its selection spec.
     */
    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(this, mimeTypes);
    }

    Activity getActivity() {
        return activity;
    }

    Fragment getFragment() {
        return fragment;
    }

    /** The content URIs the user picked, from the picker's result intent (the system picker's too). */
    public static List<Uri> obtainResult(Intent data) {
        // Matisse returns only this extra. The stub also falls back to the system picker's clip
        // data or single data URI.
        List<Uri> picked = data.getParcelableArrayListExtra(EXTRA_RESULT_SELECTION);
        if (picked != null) return picked;
        picked = new ArrayList<>();
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) picked.add(clip.getItemAt(i).getUri());
        } else if (data.getData() != null) {
            picked.add(data.getData());
        }
        return picked;
    }
}

package unnamed;

import android.app.Activity;
import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;

/**
 * For windows drawn behind the system bars: keeps the content clear of the status bar.
 */
public final class ImmersiveUtils {

    /**
     * With consume true the content view is padded by the status bar height, so nothing sits under
     * the bar; with false the content keeps its own padding and may draw under it.
     */
    public static void setStatusBarInsets(Activity activity, boolean consume) {
        View content = activity.findViewById(android.R.id.content);
        if (content == null || !consume) return;
        final int left = content.getPaddingLeft();
        final int top = content.getPaddingTop();
        final int right = content.getPaddingRight();
        final int bottom = content.getPaddingBottom();
        ViewCompat.setOnApplyWindowInsetsListener(content, (v, insets) -> {
            Insets bar = insets.getInsets(WindowInsetsCompat.Type.statusBars());
            v.setPadding(left, top + bar.top, right, bottom);
            return insets;
        });
        ViewCompat.requestApplyInsets(content);
    }
}

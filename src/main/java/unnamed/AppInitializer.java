package unnamed;

import android.content.ClipboardManager;
import android.content.Context;

/**
 * The part of the app's start that waits for the home screen: it starts watching the clipboard
 * for shared team invites (HomeActivity reads them on resume), and release stops it when home
 * closes.
 */
public class AppInitializer {
    private static final AppInitializer INSTANCE = new AppInitializer();

    private ClipboardManager clipboardManager;

    public static AppInitializer getInstance() {
        return INSTANCE;
    }

    public void init(Context context) {
        if (clipboardManager != null) return;
        clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboardManager != null) {
            clipboardManager.addPrimaryClipChangedListener(ClipboardWatcher.getInstance());
        }
    }

    public void release() {
        if (clipboardManager != null) {
            clipboardManager.removePrimaryClipChangedListener(ClipboardWatcher.getInstance());
            clipboardManager = null;
        }
    }
}

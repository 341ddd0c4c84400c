package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Called once by the riding screen's fragment as it sets up. Nothing in the first commit tells
 * of any further work, so it holds none.
 */
public final class FragmentHelper {
    private FragmentHelper() {
    }

    public static void init(Fragment fragment) {
    }
}

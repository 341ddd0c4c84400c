package unnamed;

import androidx.fragment.app.Fragment;

public final class FragmentUtils {

  /** Throws an {@link IllegalStateException} saying that the fragment is already attached. */
  public static void throwAlreadyAttached(String api, Fragment fragment) {
    // api is joined straight onto the fragment text, so it needs its own trailing space.
    throw new IllegalStateException(api + fragment.toString() + " is already attached to a FragmentManager.");
  }
}

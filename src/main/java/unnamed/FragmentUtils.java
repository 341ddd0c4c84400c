package unnamed;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

public final class FragmentUtils {

  /** Throws an {@link IllegalStateException} saying that the fragment is already attached. */
  public static void throwAlreadyAttached(String api, Fragment fragment) {
    // api is joined straight onto the fragment text, so it needs its own trailing space.
    throw new IllegalStateException(api + fragment.toString() + " is already attached to a FragmentManager.");
  }

  /** Adds the fragment over the container and onto the back stack, so back pops it. */
  public static void addFragment(FragmentManager manager, Fragment fragment, int containerId) {
    manager.beginTransaction().add(containerId, fragment).addToBackStack(null).commitAllowingStateLoss();
  }
}

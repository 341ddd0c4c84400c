/*
 * Mutable holder that pairs an int status, starting at 1, with a Bundle that starts as null.
 */
package unnamed;

import android.os.Bundle;

public final class StatusBundle {
  public Bundle bundle;
  public int status;

  public StatusBundle() {
    super();
    this.status = 1;
    this.bundle = null;
  }
}

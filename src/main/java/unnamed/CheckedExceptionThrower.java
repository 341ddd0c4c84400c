/*
 * Throws the checked dh whose message is msg1 followed by msg2's toString.
 */
package unnamed;

import com.umeng.analytics.pro.bu;
import com.umeng.analytics.pro.dh;

public final class CheckedExceptionThrower {
  public static void fail(String msg1, bu msg2) throws dh {
    throw new dh(new StringBuilder(msg1).append(msg2.toString()).toString());
  }
}

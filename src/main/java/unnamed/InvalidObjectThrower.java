/*
 * Appends a numeric detail code to a message and throws it as InvalidObjectException; for example,
 * "bad " and 7 give "bad 7".
 */
package unnamed;

import java.io.InvalidObjectException;

public final class InvalidObjectThrower {
   public static void throwWithCode(String msg, int detailCode) throws InvalidObjectException {
      StringBuilder sb = new StringBuilder(msg);
      sb.append(detailCode);
      InvalidObjectException ex = new InvalidObjectException(sb.toString());
      throw ex;
   }
}

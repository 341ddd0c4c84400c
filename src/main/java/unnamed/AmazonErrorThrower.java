/*
 * Throws an AmazonClientException carrying the message text followed by the value's string form;
 * fail never returns normally.
 */
package unnamed;

import com.netease.nimlib.amazonaws.AmazonClientException;

public final class AmazonErrorThrower {

    public static void fail(String message, Object value) {

        throw new AmazonClientException((new StringBuilder(message)).append(value).toString());
    }
}

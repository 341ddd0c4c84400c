/*
 * Throws an AmazonClientException whose message is the given service name, so a call never returns
 * normally.
 */
package unnamed;

import com.netease.nimlib.amazonaws.AmazonClientException;

public final class ClientExceptions {

    public static void throwClientError(String serviceName) {
        throw new AmazonClientException(serviceName);
    }

}

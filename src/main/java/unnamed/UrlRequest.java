/*
 * Combines three parent interfaces and adds getters for readiness, URL, token and secret.
 */
package unnamed;

import com.amap.api.mapcore.util.bm;

public interface UrlRequest extends RequestInfo, RequestParams, bm {

    boolean isReady();

    String getUrl();

    String getAccessToken();

    String getSecret();
}

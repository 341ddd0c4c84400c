/*
 * Request description for the AMap map-core network layer that carries a single URL. It supplies
 * no parameters and a fixed User-Agent header, reports IPv6 as unsupported, and returns the same
 * URL for the IPv6 address.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Map;

public final class UrlRequest2 extends com.amap.api.mapcore.util.q {
    public String url;

    public UrlRequest2(String str) {
        this.url = str;
    }

    @Override
    public final Map<String, String> getParams() {
        // Returns null rather than an empty map.
        return null;
    }

    @Override
    public final Map<String, String> getRequestHead() {
        // A new Hashtable is built on each call, so changes a caller makes to it do not carry over
        // to later calls.
        Hashtable hashtable = new Hashtable(32);
        hashtable.put("User-Agent", "MAC=channel:amapapi");
        return hashtable;
    }

    @Override
    public final boolean isSupportIPV6() {
        return false;
    }

    @Override
    public final String getIPV6URL() {
        return getURL();
    }

    @Override
    public final String getURL() {
        return this.url;
    }
}

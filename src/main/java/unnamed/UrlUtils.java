package unnamed;

import android.net.Uri;
import android.text.TextUtils;

/**
 * Tells the web screens which pages are the app's own (hosts under company.example: they get the
 * language and token appended and the JS bridge command) and which are short links
 * (short.example, which redirect to the real page).
 */
public final class UrlUtils {
    public static final String INTERNAL_DOMAIN = "company.example";
    public static final String SHORT_LINK_DOMAIN = "short.example";

    private UrlUtils() {
    }

    public static boolean isInternalUrl(String url) {
        return isOnDomain(url, INTERNAL_DOMAIN);
    }

    public static boolean isShortLink(String url) {
        return isOnDomain(url, SHORT_LINK_DOMAIN);
    }

    private static boolean isOnDomain(String url, String domain) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String host = Uri.parse(url).getHost();
        if (host == null) {
            return false;
        }
        host = host.toLowerCase();
        return host.equals(domain) || host.endsWith("." + domain);
    }
}

/*
 * Finds the proxy to use for a URI. It asks the default ProxySelector only when AmapDeviceInfo
 * reports network type 0. getAmapProxy applies this to one fixed address. Failures are logged and
 * give null, which also means no proxy.
 */
package unnamed;

import android.content.Context;

import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

public final class ProxyUtils {

	public static Proxy getProxy(Context context, URI rawURI) {
		if (!shouldUseProxy(context)) {
			return null;
		}
		try {
			ProxySelector proxySelector = ProxySelector.getDefault();
			List<Proxy> proxyList = proxySelector.select(rawURI);
			// Only the first entry is considered. A DIRECT entry means no proxy and also gives
			// null.
			if (proxyList != null && !proxyList.isEmpty()) {
				Proxy proxy = proxyList.get(0);
				if (proxy != null && proxy.type() != Proxy.Type.DIRECT) {
					return proxy;
				}
			}
		} catch (Throwable e) {
			AmapErrorLogger.logError(e, "pu", "gpsc");
		}
		return null;
	}

	public static boolean shouldUseProxy(Context context) {
		return AmapDeviceInfo.getNetworkType(context) == 0;
	}

	/**
	 * 获取访问高德服务的代理
	 */
	public static Proxy getAmapProxy(Context context) {
		try {
			URI uri = new URI("http://restsdk.amap.com");
			return getProxy(context, uri);
		} catch(Throwable th) {
			AmapErrorLogger.logError(th, "pu", "gp");
			return null;
		}
	}
}

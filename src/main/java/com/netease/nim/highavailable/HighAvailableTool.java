/*
 * Bridges Java callers to native DNS and HTTP routines. The instance keeps a native pointer and
 * environment handle that only the asynchronous host query receives; the HTTP calls and the
 * callback-based queryHostIP go straight to their native methods. Static helpers choose an address
 * family from two IPv4/IPv6 flags and pick one IP from a DnsResult, preferring a requested family
 * and falling back to the other. queryHostIPSync turns the asynchronous query into a blocking call
 * using a latch and a derived time limit, and the nested classes carry request data in and
 * check/completion data out, with unset request fields reported as -1.
 */
package com.netease.nim.highavailable;

import com.netease.nimlib.c_2;
import com.netease.nimlib.network.a_2;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.concurrent.atomic.AtomicReference;

import unnamed.LogUtil;

public class HighAvailableTool {

    /**
     * Passed unchanged, together with environmentHandle, to nativeQueryHostIPAsync and to nothing
     * else in this class.
     */
    private final long nativePtr;
    private final int environmentHandle;
    /**
     * Unknown (0) is never returned by getAddrFamily, which only yields 1, 2 or 3.
     */
    public static final int EMAddressFamily_Unknown = 0;
    public static final int EMAddressFamily_IPv4 = 1;
    public static final int EMAddressFamily_IPv6 = 2;
    public static final int EMAddressFamily_Unspecified = 3;

    public HighAvailableTool(long nativePtr, int environmentHandle) {
        this.nativePtr = nativePtr;
        this.environmentHandle = environmentHandle;
    }

    /**
     * 根据网络模式来选取地址簇
     */
    public static int getAddrFamily() {
        // The two flags from a_2.a are used as the IPv4 and IPv6 arguments, in that order.
        boolean[] ipv = a_2.a(c_2.b());
        return getAddrFamily(ipv[0], ipv[1]);
    }


    /**
     * Exactly one flag set selects that family; both set or both clear give Unspecified. Example:
     * (true, true) returns 3 and (false, true) returns 2.
     */
    public static int getAddrFamily(boolean ipv4, boolean ipv6) {
        if (ipv4 && !ipv6) {
            return EMAddressFamily_IPv4;
        }

        if (!ipv4 && ipv6) {
            return EMAddressFamily_IPv6;
        }

        return EMAddressFamily_Unspecified;
    }

    /**
     * 该方法用于根据优先级从传入的 DnsResult 实例中选择 IP 地址。
     * 如果 preferIPv6 为 true，则选择 IPv6 地址，
     * 如果 preferIPv6 为 false，则选择 IPv4 地址。
     * 如果没有找到合适的地址，则优先返回可用的 IPv4 地址，其次是 IPv6 地址。
     */

    public static String pickIpFromList(DnsResult dnsResult, boolean preferIPv6) {
        if (dnsResult == null) return null;

        HighAvailableProtocolResult ipv6 = dnsResult.ipv6;
        HighAvailableProtocolResult ipv4 = dnsResult.ipv4;

        // Both families are resolved up front through getAddressFirst, which yields null for a
        // missing, failed or erroring result.
        String ipv6First = HighAvailableProtocolResult.getAddressFirst(ipv6);
        String ipv4First = HighAvailableProtocolResult.getAddressFirst(ipv4);
        if (preferIPv6 && ipv6First != null) {
            return ipv6First;
        }
        if (!preferIPv6 && ipv4First != null) {
            return ipv4First;
        }
        // After the preferred family fails, the fallback order is IPv4 then IPv6 regardless of
        // preference. Example: preferIPv6 true with only an IPv4 address returns that IPv4
        // address; with neither, the result is null.
        if (ipv4First != null) {
            return ipv4First;
        }
        if (ipv6First != null) {
            return ipv6First;
        }

        return null;
    }


    /**
     * Goes to native without nativePtr or environmentHandle.
     */
    public void cancelHttpRequest(long requestId) {
        nativeCancelHttpRequest(requestId);
    }

    public boolean postHttpRequest(HavHttpRequest request) {
        return nativePostHttpRequest(request);
    }


    /**
     * 默认取地址簇
     */
    public void queryHostIPAsync(String host, int recursionMaxCount, int timeout, HighAvailableQueryHostIPAsyncCallback callback) {
        // The family is recomputed from the current flags on every call, the same way
        // getAddrFamily() does it.
        boolean[] ipv = a_2.a(c_2.b());
        queryHostIPAsync(host, getAddrFamily(ipv[0], ipv[1]), recursionMaxCount, timeout, callback);
    }

    public void queryHostIPAsync(String host, int family, int recursionMaxCount, int timeout, HighAvailableQueryHostIPAsyncCallback callback) {
        nativeQueryHostIPAsync(nativePtr, environmentHandle, host, family, recursionMaxCount, timeout, callback);
    }

    /**
     * Unlike queryHostIPAsync, this native call receives only host, timeout and callback, and its
     * boolean is returned as is.
     */
    public boolean queryHostIP(String host, int timeout, QueryHostIPCallback callback) {
        return nativeQueryHostIP(host, timeout, callback);
    }

    /**
     * Receives the check data plus a flag for whether the HTTP DNS fallback failed, and hands a
     * boolean back to whoever invokes it.
     */
    @SuppressWarnings("SameParameterValue")
    public interface HttpRequestCheckCallback {
        boolean onHttpRequestCheck(HttpRequestCheckParam param, boolean httpDnsFailed);
    }

    public interface HttpRequestCompleteCallback {
        void onHttpRequestComplete(HttpRequestCompleteParam param);
    }

    /**
     * Reports the addresses as a single ipList string with a code, rather than as per-family
     * result objects like HighAvailableQueryHostIPAsyncCallback.
     */
    public interface QueryHostIPCallback {
        void onQueryHostIPResult(String host, int code, String ipList);
    }


    /**
     * Blocks the calling thread until the native callback fires or the limit expires;
     * InterruptedException from the wait propagates to the caller.
     */
    public DnsResult queryHostIPSync(String host, int family, int maxDepth, int timeoutMs) throws InterruptedException, TimeoutException {
        final AtomicReference<DnsResult> resultHolder = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);


        HighAvailableQueryHostIPAsyncCallback asyncCallback = new HighAvailableQueryHostIPAsyncCallback() {
            @Override
            public void onQueryHostIPResult(String host, HighAvailableProtocolResult aIpv4, HighAvailableProtocolResult aIpv6) {
                // The value is stored before countDown, and the latch release makes it visible to
                // the thread waiting in await.
                resultHolder.set(new DnsResult(host, aIpv4, aIpv6));
                latch.countDown();
            }
        };

        nativeQueryHostIPAsync(nativePtr, environmentHandle, host, family, maxDepth, timeoutMs, asyncCallback);

        // 同步等待上限：递归次数 * 单次超时 * 5
        long timeout = (long) maxDepth * timeoutMs * 5L;

        // Example limit: maxDepth 3 and timeoutMs 2000 give 3 * 2000 * 5 = 30000 ms. The long cast
        // before multiplying keeps the product from overflowing int. A zero maxDepth or timeoutMs
        // gives a zero wait, so unless the callback already ran, a TimeoutException follows.
        if (latch.await(timeout, TimeUnit.MILLISECONDS)) {
            DnsResult result = resultHolder.get();
            if (result != null) {
                return result;
            }
            LogUtil.warn("Result is null after completion");
            return null;
        }
        // A callback arriving after this point still fills resultHolder and counts down, but
        // nothing reads it.
        throw new TimeoutException("queryHostIP timeout after " + timeout + " ms");
    }

    private native void nativeCancelHttpRequest(long id);

    private native boolean nativePostHttpRequest(HavHttpRequest request);

    //异步
    private native void nativeQueryHostIPAsync(long nativePtr, int environmentHandle, String host, int family, int recursionMaxCount, int timeout, HighAvailableQueryHostIPAsyncCallback callback);

    private native boolean nativeQueryHostIP(String host, int timeout, QueryHostIPCallback callback);

    /**
     * Immutable pair of per-family results for one host; either may be null, which pickIpFromList
     * handles through getAddressFirst.
     */
    public static final class DnsResult {
        public final String host;
        public final HighAvailableProtocolResult ipv4;
        public final HighAvailableProtocolResult ipv6;

        public DnsResult(String host, HighAvailableProtocolResult ipv4, HighAvailableProtocolResult ipv6) {
            this.host = host;
            this.ipv4 = ipv4;
            this.ipv6 = ipv6;
        }

        @Override
        public String toString() {
            return "DnsResult{" +
                    "host='" + host + '\'' +
                    ", ipv4=" + ipv4 +
                    ", ipv6=" + ipv6 +
                    '}';
        }
    }

    public static class HttpRequestCheckParam {
        private String url;
        private long id;
        private int index;
        private int code;
        private String head;
        private String body;

        public String getUrl() {
            return url;
        }

        public long getId() {
            return id;
        }

        public int getIndex() {
            return index;
        }

        public int getCode() {
            return code;
        }

        public String getHead() {
            return head;
        }

        public String getBody() {
            return body;
        }

        @Override
        public String toString() {
            return "HttpRequestCheckParam{" +
                    "url='" + url + '\'' +
                    ", id=" + id +
                    ", index=" + index +
                    ", code=" + code +
                    ", head='" + head + '\'' +
                    ", body='" + body + '\'' +
                    '}';
        }
    }

    /**
     * Argument to HttpRequestCompleteCallback; the outcome is carried as a nested HttpResponseCode
     * with error code and message rather than a plain int.
     */
    public static class HttpRequestCompleteParam {
        private long id;
        private HttpResponseCode code;
        private String head;
        private String body;

        public long getId() {
            return id;
        }

        public HttpResponseCode getCode() {
            return code;
        }

        public String getHead() {
            return head;
        }

        public String getBody() {
            return body;
        }

        @Override
        public String toString() {
            return "HttpRequestCompleteParam{" +
                    "id=" + id +
                    ", code=" + code +
                    ", head='" + head + '\'' +
                    ", body='" + body + '\'' +
                    '}';
        }

        public static class HttpResponseCode {
            private int errorCode;
            private String errorMessage;

            public int getErrorCode() {
                return errorCode;
            }

            public String getErrorMessage() {
                return errorMessage;
            }

            @Override
            public String toString() {
                return "HttpResponseCode{" +
                        "errorCode=" + errorCode +
                        ", errorMessage='" + errorMessage + '\'' +
                        '}';
            }
        }
    }

    /**
     * Request description handed to postHttpRequest. Numeric and flag settings are boxed so that
     * an unset field can be told apart, and the int getters report unset as -1.
     */
    public static class HavHttpRequest {
        private String url; // 请求url
        private String head; // 请求header
        private String body; // 请求body
        private String host; // 请求host
        private Integer timeout; // 超时
        private Integer multipleTimeout; // 多次超时策略
        private Integer method; // 请求方法
        private Integer addrFamily; // ip族类型，见EMAddressFamily_*，未设置时为-1
        private Boolean useHttpDnsIfFail; // 是否启用httpDns备用方案，未设置时为-1
        private HttpRequestCheckCallback checkCallback; // 请求检查回调
        private HttpRequestCompleteCallback completeCallback; // 请求完成回调
        private long id; // 请求id

        public int getAddrFamily() {
            return addrFamily == null ? -1 : addrFamily;
        }

        public String getBody() {
            return body;
        }

        public HttpRequestCheckCallback getCheckCallback() {
            return checkCallback;
        }

        public HttpRequestCompleteCallback getCompleteCallback() {
            return completeCallback;
        }

        public String getHead() {
            return head;
        }

        public String getHost() {
            return host;
        }

        public long getId() {
            return id;
        }

        public int getMethod() {
            return method == null ? -1 : method;
        }

        public int getMultipleTimeout() {
            return multipleTimeout == null ? -1 : multipleTimeout;
        }

        public int getTimeout() {
            return timeout == null ? -1 : timeout;
        }

        public String getUrl() {
            return url;
        }

        /**
         * Three-state value: -1 when never set, 1 for true, 0 for false.
         */
        public int isUseHttpDnsIfFail() {
            return useHttpDnsIfFail == null ? -1 : useHttpDnsIfFail ? 1 : 0;
        }

        public void setAddrFamily(int addrFamily) {
            this.addrFamily = addrFamily;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCheckCallback(HttpRequestCheckCallback checkCallback) {
            this.checkCallback = checkCallback;
        }

        public void setCompleteCallback(HttpRequestCompleteCallback completeCallback) {
            this.completeCallback = completeCallback;
        }

        public void setHead(String head) {
            this.head = head;
        }

        public void setHost(String host) {
            this.host = host;
        }

        public void setId(long id) {
            this.id = id;
        }

        /**
         * Only method takes an Integer, so only it can be put back to null (reported as -1); the
         * other setters take primitives and cannot return their field to unset.
         */
        public void setMethod(Integer method) {
            this.method = method;
        }

        public void setMultipleTimeout(int multipleTimeout) {
            this.multipleTimeout = multipleTimeout;
        }

        public void setTimeout(int timeout) {
            this.timeout = timeout;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setUseHttpDnsIfFail(boolean useHttpDnsIfFail) {
            this.useHttpDnsIfFail = useHttpDnsIfFail;
        }
    }
}

/*
 * Resolves the addresses a chat room connection may use and hands them out one at a time.
 * fetchRoomToken asks the chat room LBS URLs in turn. Each URL is tried with NimHttpClient first
 * and then once with HighAvailableTool; only after both fail does it move to the next URL. A
 * successful response is parsed into typed addresses, combined by weight and stored as the active
 * list. popLinkAddress serves that list round-robin and starts a background refetch when needed,
 * falling back to the default addresses once the list is empty. Provider addresses are cached, and
 * all shared state is guarded by this instance's monitor.
 */
package com.netease.nimlib.v2.chatroom.link;

import android.text.TextUtils;
import android.util.Log;

import com.netease.nim.highavailable.HighAvailableTool;
import com.netease.nim.highavailable.HighAvailableVoidCallback;
import com.netease.nimlib.ClientConfig;
import com.netease.nimlib.abtest.ABTestConfig;
import com.netease.nimlib.biz.SDKState;
import com.netease.nimlib.chatroom.RoomLinkHelper;
import com.netease.nimlib.config.ServerAddresses;
import com.netease.nimlib.highavailable.HighAvailableManager;
import com.netease.nimlib.log.core.base.NimLog;
import com.netease.nimlib.net.http.client.NimHttpClient;
import com.netease.nimlib.plugin.PluginManager;
import com.netease.nimlib.push.net.lbs.LinkAddress;
import com.netease.nimlib.report.RoomLoginReporter;
import com.netease.nimlib.report.event.model.RoomTokenChannel;
import com.netease.nimlib.sdk.v2.V2NIMErrorCode;
import com.netease.nimlib.util.CollectionUtil;
import com.netease.nimlib.util.NetworkUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 房间连接的 LBS 地址获取
 */
public class RoomLinkLbs {

    /**
     * Supplies the app key, account, room id and login options for every LBS query, and decides
     * through isLbsEnabled whether popLinkAddress may refetch.
     */
    private final RoomLoginInfo loginInfo;

    /**
     * Set by popLinkAddress before a background fetch and cleared by both the success and the
     * failure handler, so at most one prefetch is started from popLinkAddress until one of them
     * runs.
     */
    private volatile boolean prefetching = false;  // 是否正在预获取LBS数据
    /**
     * Stays 0 until the first LBS success, so the first popLinkAddress over a provider list
     * already counts as expired.
     */
    private long lastFetchTime = 0L;  // 最后一次拉取地址的时间
    /**
     * -1 matches no real network type, so before any LBS success every popLinkAddress sees a
     * network change.
     */
    private int lastNetworkType = -1;  // 最后一次拉取地址的网络类型

    /**
     * Position in ServerAddresses.getChatRoomLbsList(). It advances on each failure, wraps to 0
     * after the last URL, and is not reset on success, so the next fetch starts from the URL that
     * last worked.
     */
    private int lbsIndex = 0;  // LBS服务器地址索引

    /**
     * 是否已经关闭
     */
    private boolean shutdown = false;

    /*
     * 可用的活跃地址列表（优先从中使用地址）
     * 来自 LBS 服务器拉取并按 tcp、websocket 权重循环组合的地址，或本地 provider 提供的地址
     */
    private final List<LinkAddress> addresses = new CopyOnWriteArrayList<>();

    /**
     * provider 设置的地址，做缓存
     */
    private final List<LinkAddress> providerLinks = new CopyOnWriteArrayList<>();

    /**
     * 默认地址，作为最后级备选（不需要区分类型）
     */
    private final Queue<LinkAddress> defaultLinks = new ConcurrentLinkedQueue<>();

    /**
     * Size of the default queue when it was loaded. Polling does not lower it, so it reports how
     * many defaults there were, not how many remain; only clearDefaultLinks sets it to 0.
     */
    private int defaultLinkCount = 0;

    /**
     * Index of the next address popLinkAddress returns from addresses; it is reset whenever the
     * list is replaced.
     */
    private int linkIndex = 0;

    public RoomLinkLbs(RoomLoginInfo loginInfo) {
        this.loginInfo = loginInfo;
    }

    /**
     * 【跳转】从LBS获取地址
     */
    public void fetchRoomToken(RoomLinkHelper.RoomTokenCallback callback, RoomLoginInfo info) {
        // A null callback marks a background prefetch from popLinkAddress, whose only effect is to
        // refresh addresses.
        synchronized (this) {
            RoomLoginReporter.getInstance().startFetchRoomToken(loginInfo.getRoomId());
            // The LBS list is read anew on every call, so lbsIndex is checked against its current
            // size.
            List<String> chatRoomLbsList = ServerAddresses.getChatRoomLbsList();
            if (chatRoomLbsList == null || chatRoomLbsList.isEmpty()) {
                String errorReason = "chatRoomLbsList empty";
                // With no LBS URLs, onTokenFromLbsFailed finds a count of 0, resets lbsIndex and
                // reports DISCONNECTED straight to the callback.
                onTokenFromLbsFailed(RoomTokenChannel.LBS, "", V2NIMErrorCode.V2NIM_ERROR_CODE_DISCONNECTED.getCode(), errorReason, callback);
                return;
            }

            // lbsIndex grows by one per failure and returns to 0 once every LBS URL has failed, so
            // this only fails at once with DISCONNECTED if the list has shrunk meanwhile.
            if (lbsIndex >= chatRoomLbsList.size()) {
                String errorReason = "chatRoomLbsList exhausted";
                onTokenFromLbsFailed(RoomTokenChannel.LBS, "", V2NIMErrorCode.V2NIM_ERROR_CODE_DISCONNECTED.getCode(), errorReason, callback);
                return;
            }

            // Starts the chain for the current URL: HTTP client, then HighAvailableTool, then the
            // next LBS URL through onTokenFromLbsFailed.
            requestTokenByHttpClient(chatRoomLbsList.get(lbsIndex), callback);
        }
    }

    /**
     * 【跳转】用 NimHttpClient 请求获取房间Token，失败后尝试通过 HighAvailableTool 兜底
     */
    private synchronized void requestTokenByHttpClient(final String lbsUrl, final RoomLinkHelper.RoomTokenCallback callback) {
        // Query parameters for the LBS request, appended to the LBS URL by
        // RoomLinkHelper.buildUrl.
        Map<String, String> map = new HashMap<>();
        String appkey = loginInfo.getAppKey();
        // An empty app key in the login info falls back to the one in the client config.
        if (TextUtils.isEmpty(appkey)) {
            appkey = ClientConfig.getAppKey();
        }
        map.put("k", appkey);
        map.put("id", loginInfo.getAccount());
        map.put("rid", loginInfo.getRoomId());
        map.put("sv", String.valueOf(100980));
        map.put("tp", "1");
        map.put("dt", ABTestConfig.isDtEnabled() ? "1" : "0");
        // 网络类型，最大取 2
        int networkType = SDKState.getNetworkType().getValue();
        networkType = networkType > 2 ? 2 : networkType;
        map.put("nt", String.valueOf(networkType));

        final String realURL = RoomLinkHelper.buildUrl(lbsUrl, map);
        NimLog.d("V2RoomLinkLbs", "getRoomTokenFromLbsByHttpClient: " + lbsUrl + "->" + realURL + " " + loginInfo);

        // The same timeout rule applies to both the HTTP client and HighAvailableTool requests.
        int requestTimeout = getRequestTimeout();
        try {
            NimHttpClient.getInstance().init(ClientConfig.getContext());
            NimHttpClient.getInstance().execute(realURL, null, "", true, true, null, requestTimeout, new NimHttpClient.NimHttpCallback() {
                @Override
                public void onResponse(String json, int responseCode, Throwable exception) {
                    // The response takes the instance monitor so parsing and list updates do not
                    // interleave with popLinkAddress or other fetches.
                    synchronized (RoomLinkLbs.this) {
                        NimLog.d("V2RoomLinkLbs", "getRoomTokenFromLbs " + loginInfo +
                                " onResponse: " + json + " " + responseCode + " " + exception);
                        // Only the success code is parsed. Any other code, including a transport
                        // exception, retries the same URL once through HighAvailableTool.
                        // loopBySdk=true lets a bad body take that same fallback.
                        if (responseCode == V2NIMErrorCode.V2NIM_ERROR_CODE_SUCCESS.getCode()) {
                            handleLbsResponse(json, realURL, true, callback, "NimHttpClient");
                        } else {
                            // HighAvailableTool 兜底
                            requestTokenByHighAvailableTool(realURL, callback);
                        }
                    }
                }
            });
        } catch (Throwable e) {
            // Covers an exception from init or execute, and one thrown by the response handler if
            // it runs inside execute. In every case the same URL goes to HighAvailableTool.
            String errorReason = "get room token from NimHttpClient exception, loginInfo=" + loginInfo +
                    ", error=" + e.getMessage() + ", maybe the callback throws exception!";
            NimLog.e("V2RoomLinkLbs", errorReason, e);

            // HighAvailableTool 兜底
            requestTokenByHighAvailableTool(realURL, callback);
        }
    }

    /**
     * 解析 LBS 响应中的 tcp、websocket、quic 地址列表，按权重组合后保存
     */
    private synchronized void handleLbsResponse(String json, String realURL, boolean loopBySdk, RoomLinkHelper.RoomTokenCallback callback, String source) {
        // An address is parsed from each string in "link", "weblink" and "quiclink", and each
        // address is tagged TCP, WEBSOCKET or QUIC in that order. A missing array yields an empty
        // list.
        try {
            JSONObject jsonObject = new JSONObject(json);
            JSONArray linkArray = jsonObject.optJSONArray("link");      // tcp 服务器的域名地址
            JSONArray webLinkArray = jsonObject.optJSONArray("weblink"); // websocket 服务器的域名地址
            JSONArray quicLinkArray = jsonObject.optJSONArray("quiclink"); // quic 服务器的域名地址

            List<LinkAddress> tcpLinkAddresses = new ArrayList<>();
            List<LinkAddress> wsLinkAddresses = new ArrayList<>();
            List<LinkAddress> quicLinkAddresses = new ArrayList<>();

            if (linkArray != null && linkArray.length() > 0) {
                for (int i = 0, count = linkArray.length(); i < count; i++) {
                    LinkAddress loginAddress = new LinkAddress(linkArray.getString(i));
                    loginAddress.setType(LinkAddress.Type.TCP);
                    tcpLinkAddresses.add(loginAddress);
                }
            }
            if (webLinkArray != null && webLinkArray.length() > 0) {
                for (int i = 0, count = webLinkArray.length(); i < count; i++) {
                    LinkAddress loginAddress = new LinkAddress(webLinkArray.getString(i));
                    loginAddress.setType(LinkAddress.Type.WEBSOCKET);
                    wsLinkAddresses.add(loginAddress);
                }
            }
            if (quicLinkArray != null && quicLinkArray.length() > 0) {
                for (int i = 0, count = quicLinkArray.length(); i < count; i++) {
                    LinkAddress loginAddress = new LinkAddress(quicLinkArray.getString(i));
                    loginAddress.setType(LinkAddress.Type.QUIC);
                    quicLinkAddresses.add(loginAddress);
                }
            }

            // 循环赋权放入权重占比对应数量的元素到目标数组
            String weightConfig = ABTestConfig.getLinkWeightConfig();
            List<LinkAddress> combinedLinkAddresses;
            // Without a weight config the combined list starts empty, so the plain TCP list below
            // is used.
            if (TextUtils.isEmpty(weightConfig)) {
                combinedLinkAddresses = new ArrayList<>();
            } else {
                Map<String, Integer> weights = RoomLinkHelper.parseLinkWeights(weightConfig);
                Integer tcpWeight = weights.get("tcp");
                Integer wsWeight = weights.get("websocket");
                Integer quicWeight = weights.get("quic");
                // quic 权重只记录日志，组合时按 0 处理
                combinedLinkAddresses = RoomLinkHelper.combineLinksCyclic(tcpLinkAddresses, wsLinkAddresses, quicLinkAddresses,
                        tcpWeight == null ? 0 : tcpWeight, wsWeight == null ? 0 : wsWeight, 0);
                NimLog.d("V2RoomLinkLbs", "combineLinksCyclic: tcp(" + tcpWeight + ") websocket(" + wsWeight + ") quic(" + quicWeight + ")\n" +
                        CollectionUtil.join(combinedLinkAddresses, ",", new CollectionUtil.Transformer<LinkAddress, String>() {
                            @Override
                            public String transform(LinkAddress address) {
                                return address.getAddress() + "(" + address.getType() + ")";
                            }
                        }));
            }

            // A missing config, or weights that yield nothing, falls back to the TCP list alone. A
            // response holding only websocket or quic addresses therefore ends up empty.
            if (combinedLinkAddresses.isEmpty()) {
                // 组合结果为空时使用 tcp 地址兜底
                combinedLinkAddresses = new ArrayList<>(tcpLinkAddresses);
                NimLog.d("V2RoomLinkLbs", "fallback to tcpLinkAddresses: config(" + weightConfig + ") " +
                        CollectionUtil.join(combinedLinkAddresses, ",", new CollectionUtil.Transformer<LinkAddress, String>() {
                            @Override
                            public String transform(LinkAddress address) {
                                return address.getAddress() + "(" + address.getType() + ")";
                            }
                        }));
            }

            // An empty result counts as a failed fetch. HTTP-client bodies (loopBySdk true) get
            // one more try through HighAvailableTool. HighAvailableTool bodies (false) fail
            // directly, which keeps the two paths from calling each other endlessly.
            if (combinedLinkAddresses.isEmpty()) {
                if (loopBySdk) {
                    // HighAvailableTool 兜底
                    requestTokenByHighAvailableTool(realURL, callback);
                } else {
                    String errorReason = "no addressed in response by " + source + ": " + json;
                    onTokenFromLbsFailed(RoomTokenChannel.LBS, realURL, V2NIMErrorCode.V2NIM_ERROR_CODE_DISCONNECTED.getCode(), errorReason, callback);
                }
                return;
            }

            onTokenFromLbsSucceed(RoomTokenChannel.LBS, realURL, combinedLinkAddresses, callback);
        } catch (Throwable e) {
            NimLog.e("V2RoomLinkLbs", "handleLbsResponse " + e, e);
            if (loopBySdk) {
                // HighAvailableTool 兜底
                requestTokenByHighAvailableTool(realURL, callback);
            } else {
                String errorReason = "ex when handle response by " + source + ": " + json + " " + e;
                onTokenFromLbsFailed(RoomTokenChannel.LBS, realURL, V2NIMErrorCode.V2NIM_ERROR_CODE_DISCONNECTED.getCode(), errorReason, callback);
            }
        }
    }

    /**
     * 【跳转】兜底方式：用 HighAvailableTool 请求
     */
    private void requestTokenByHighAvailableTool(final String realURL, final RoomLinkHelper.RoomTokenCallback callback) {
        synchronized (this) {
            NimLog.d("V2RoomLinkLbs", "getRoomTokenFromLbsByHighAvailableTool: " + realURL + " " + loginInfo);
            final int requestTimeout = getRequestTimeout();

            try {
                final HighAvailableTool.HavHttpRequest havHttpRequest = new HighAvailableTool.HavHttpRequest();
                havHttpRequest.setUrl(realURL);
                havHttpRequest.setTimeout(requestTimeout);

                // Accepts a body only if it has all three arrays, "link", "weblink" and
                // "quiclink", even empty ones. This is stricter than handleLbsResponse, which
                // accepts any one of them.
                havHttpRequest.setCheckCallback(new HighAvailableTool.HttpRequestCheckCallback() {
                    @Override
                    public boolean onHttpRequestCheck(HighAvailableTool.HttpRequestCheckParam param, boolean codeValid) {
                        synchronized (RoomLinkLbs.this) {
                            Log.i("V2RoomLinkLbs", "HavHttpRequest onHttpRequestCheck: " + param + ", " + codeValid);
                            try {
                                JSONObject jsonObject = new JSONObject(param.getBody());
                                JSONArray linkArray = jsonObject.optJSONArray("link");
                                JSONArray webLinkArray = jsonObject.optJSONArray("weblink");
                                JSONArray quicLinkArray = jsonObject.optJSONArray("quiclink");
                                boolean isValid = linkArray != null && webLinkArray != null && quicLinkArray != null;
                                if (isValid) {
                                    Log.i("V2RoomLinkLbs", "HavHttpRequest onHttpRequestCheck true: " + jsonObject + " " + param + " " + codeValid);
                                    return true;
                                } else {
                                    Log.w("V2RoomLinkLbs", "HavHttpRequest onHttpRequestCheck link array null false: " + jsonObject + " " + param + " " + codeValid);
                                    return false;
                                }
                            } catch (Throwable e) {
                                Log.e("V2RoomLinkLbs", "HavHttpRequest onHttpRequestCheck false: " + e + " " + param + " " + codeValid, e);
                                return false;
                            }
                        }
                    }
                });

                // A success code is parsed with loopBySdk=false, so a bad body ends in
                // onTokenFromLbsFailed. A null result or any other code fails at once, which moves
                // on to the next LBS URL.
                havHttpRequest.setCompleteCallback(new HighAvailableTool.HttpRequestCompleteCallback() {
                    @Override
                    public void onHttpRequestComplete(HighAvailableTool.HttpRequestCompleteParam result) {
                        synchronized (RoomLinkLbs.this) {
                            Log.i("V2RoomLinkLbs", "HavHttpRequest onHttpRequestComplete: " + result);
                            if (result != null) {
                                if (result.getCode() != null && result.getCode().getErrorCode() == V2NIMErrorCode.V2NIM_ERROR_CODE_SUCCESS.getCode()) {
                                    handleLbsResponse(result.getBody(), realURL, false, callback, "HighAvailableTool");
                                } else {
                                    String errorReason = "HavHttpRequest by HighAvailableTool onHttpRequestComplete: " + result;
                                    onTokenFromLbsFailed(RoomTokenChannel.LBS, realURL, V2NIMErrorCode.V2NIM_ERROR_CODE_DISCONNECTED.getCode(), errorReason, callback);
                                }
                            } else {
                                String errorReason = "HavHttpRequest by HighAvailableTool onHttpRequestComplete null";
                                onTokenFromLbsFailed(RoomTokenChannel.LBS, realURL, V2NIMErrorCode.V2NIM_ERROR_CODE_DISCONNECTED.getCode(), errorReason, callback);
                            }
                        }
                    }
                });

                // The request is only posted once the high-availability manager reports ready;
                // until then neither callback above can fire.
                final HighAvailableManager manager = PluginManager.getInstance().getHighAvailablePlugin().getManager();
                manager.runWhenReady(new HighAvailableVoidCallback() {
                    @Override
                    public void onCallBack() {
                        manager.getHighAvailableObject().getHighAvailableTool().postHttpRequest(havHttpRequest);
                    }
                });
            } catch (Throwable e) {
                String errorReason = "get room token from HavHttpRequest exception, loginInfo=" + loginInfo +
                        ", error=" + e.getMessage() + ", maybe the callback throws exception!";
                NimLog.e("V2RoomLinkLbs", errorReason, e);

                errorReason = "HavHttpRequest by HighAvailableTool exception: " + e;

                onTokenFromLbsFailed(RoomTokenChannel.LBS, realURL, V2NIMErrorCode.V2NIM_ERROR_CODE_DISCONNECTED.getCode(), errorReason, callback);
            }
        }
    }

    /**
     * In milliseconds. A zero or negative configured value falls back to 30000, 30 seconds.
     */
    private static int getRequestTimeout() {
        // 单位是毫秒
        int requestTimeout = ABTestConfig.getLbsRequestTimeout();
        if (requestTimeout <= 0) {
            requestTimeout = 30 * 1000;
        }
        return requestTimeout;
    }

    /**
     * 【跳转】加载服务器地址，通过 provider 获取
     */
    public synchronized boolean loadLinksFromProvider() {
        // Once the provider has given addresses, later calls reuse that cache and do not ask the
        // provider again. They reload the cache into a reset active list.
        if (!providerLinks.isEmpty()) {
            // 使用缓存的 provider 地址，重置连接地址列表
            resetAddresses();
            addresses.addAll(providerLinks);
            return true;
        }

        // 使用用户设置的连接地址
        List<LinkAddress> result = new ArrayList<>();
        List<String> addressList = null;
        // With no provider set, or a provider that throws or returns only empty strings, the
        // method returns false and leaves addresses untouched.
        if (loginInfo.getLoginOption().getLinkProvider() != null) {
            try {
                addressList = loginInfo.getLoginOption().getLinkProvider().getLinkAddress(loginInfo.getRoomId(), loginInfo.getAccount());
            } catch (Throwable e) {
                NimLog.e("V2RoomLinkLbs", "getLinkAddress", e);
            }
            if (addressList != null) {
                for (String address : addressList) {
                    // Empty strings are dropped, so a list like ["", "a:1"] yields one address.
                    if (!TextUtils.isEmpty(address)) {
                        result.add(new LinkAddress(address));
                    }
                }
            }
        } else {
            NimLog.e("V2RoomLinkLbs", "getLinkFromProvider skip as getLinkProvider is null");
        }

        if (result.isEmpty()) {
            NimLog.d("V2RoomLinkLbs", String.format("getLinkFromProvider isEmpty:" + CollectionUtil.toLogString(addressList)));
            return false;
        }

        // Both the cache and the active list get the new addresses. linkIndex is reset so
        // round-robin starts at the first one.
        providerLinks.clear();
        providerLinks.addAll(result);

        // 请求地址前清空地址集合
        addresses.clear();
        addresses.addAll(result);
        linkIndex = 0;
        return true;
    }

    /**
     * 【跳转】加载默认服务器地址
     */
    public synchronized boolean loadDefaultLinks() {
        // A non-empty queue is kept as is. A queue drained by popLinkAddress or cleared by
        // clearDefaultLinks is reloaded from ServerAddresses on the next call.
        if (!defaultLinks.isEmpty()) {
            return true;
        }

        // 使用默认地址
        List<LinkAddress> result = new ArrayList<>();
        List<String> defaultAddressList = ServerAddresses.getChatRoomLinkList();
        if (CollectionUtil.isNotEmpty(defaultAddressList)) {
            for (String address : defaultAddressList) {
                if (!TextUtils.isEmpty(address)) {
                    result.add(new LinkAddress(address));
                }
            }

            // If every configured default is empty, the method returns false and leaves the queue
            // unchanged.
            if (result.isEmpty()) {
                return false;
            }

            NimLog.d("V2RoomLinkLbs", "getLinkFromDefault success, defaultLinkAddress=" + result);

            defaultLinks.clear();
            defaultLinks.addAll(result);
            defaultLinkCount = defaultLinks.size();
            return true;
        } else {
            NimLog.e("V2RoomLinkLbs", "getLinkFromDefault skip as getChatRoomLinkList is null");
        }

        return false;
    }

    /**
     * 【跳转】从活跃地址列表中弹出一个地址，若无则从默认地址中弹出一个地址
     * 会根据网络类型、缓存时间和连接状况来实时更新连接地址列表
     */
    public synchronized LinkAddress popLinkAddress() {
        // With no active addresses, each default is returned once in load order. Polled defaults
        // are gone, so once all are used this returns null until the defaults are loaded again.
        if (addresses.isEmpty()) {
            // 备选默认地址有可能已经全部试过
            if (defaultLinks.isEmpty()) {
                return null;
            }
            LinkAddress item = defaultLinks.poll();
            NimLog.d("V2RoomLinkLbs", "popLinkAddress from default link:" + item);
            return item;
        }

        int newNetworkType = NetworkUtil.getNetworkType(ClientConfig.getContext());
        boolean networkChanged = lastNetworkType != newNetworkType;
        if (networkChanged) {
            NimLog.d("V2RoomLinkLbs", "Network type changed: " + lastNetworkType + " -> " + newNetworkType);
        }

        long currentTime = System.currentTimeMillis();
        // The active list goes stale 600000 ms (10 minutes) after the last LBS success. With
        // lastFetchTime still 0 this is true at once.
        boolean isTimeExpired = (currentTime - lastFetchTime) > 500 * 1000 + 100 * 1000;
        if (isTimeExpired) {
            NimLog.d("V2RoomLinkLbs", "TTL expired: " + currentTime + " - " + lastFetchTime + " > 600000");
        }

        // True when the address about to be returned is the last one. With 3 addresses and
        // linkIndex 2, the refetch starts while the third address is handed out.
        boolean isLinkEnd = (linkIndex >= addresses.size() - 1);

        // 网络变化、缓存过期或地址即将用完时，预先拉取新地址
        if (loginInfo != null && loginInfo.isLbsEnabled() && (networkChanged || isTimeExpired || isLinkEnd)) {
            NimLog.d("V2RoomLinkLbs", "Prefetching new addresses: " + loginInfo + " " + linkIndex + " " + addresses.size());
            if (!prefetching) {
                prefetching = true;
                // Reuses the fetch path with a null callback. On success the active list is
                // replaced and linkIndex reset, with no caller notified.
                fetchRoomToken(null, loginInfo);
            }
        }

        // Wraps the round-robin and guards against a list that was replaced or shrank. With 3
        // addresses and linkIndex 3, the next address returned is index 0.
        if (linkIndex >= addresses.size()) {
            linkIndex = 0;
        }

        // 轮询返回下一个地址
        return addresses.get(linkIndex++);
    }

    // 重置地址池
    public synchronized void resetAddresses() {
        addresses.clear();
        linkIndex = 0;
    }

    /**
     * 【跳转】清空默认地址列表
     */
    public synchronized void clearDefaultLinks() {
        if (defaultLinks.isEmpty()) {
            return;
        }
        // Makes getDefaultLinkCount report 0, and makes the next loadDefaultLinks reload from
        // ServerAddresses.
        defaultLinkCount = 0;
        defaultLinks.clear();
    }

    public synchronized int getAddressCount() {
        return addresses.size();
    }

    /**
     * Returns the count from the last load, not how many defaults are still queued.
     */
    public synchronized int getDefaultLinkCount() {
        return defaultLinkCount;
    }

    /**
     * Only stops the success and failure handlers from calling their callbacks. Requests in flight
     * still complete and still update the lists.
     */
    public void shutdown() {
        shutdown = true;
    }

    /**
     * Replaces the active list, clears prefetching, and records the network type and time that
     * popLinkAddress compares against for its next refetch decision.
     */
    private void onTokenFromLbsSucceed(RoomTokenChannel channel, String lbsUrl, List<LinkAddress> links, RoomLinkHelper.RoomTokenCallback callback) {
        synchronized (this) {

            resetAddresses();
            addresses.addAll(links);
            prefetching = false;

            lastNetworkType = NetworkUtil.getNetworkType(ClientConfig.getContext());
            lastFetchTime = System.currentTimeMillis();

            NimLog.d("V2RoomLinkLbs", "onGetRoomTokenFromLbsSucceed " + CollectionUtil.toLogString(links) + " " + lastNetworkType + " " + lastFetchTime);
        }

        // Background prefetches pass a null callback and are neither reported nor announced.
        if (callback != null) {
            RoomLoginReporter.getInstance().reportFetchRoomToken(loginInfo.getRoomId(), V2NIMErrorCode.V2NIM_ERROR_CODE_SUCCESS.getCode(), channel, lbsUrl);
            // The report is still sent after shutdown; only the callback is skipped.
            if (shutdown) {
                NimLog.e("V2RoomLinkLbs", "onGetRoomTokenFromLbsSucceed when shutdown");
                return;
            }

            callback.onGetRoomToken(V2NIMErrorCode.V2NIM_ERROR_CODE_SUCCESS.getCode());
        }
    }

    /**
     * Called once per failed LBS URL. It moves to the next URL, and tells the callback only after
     * the whole list has failed.
     */
    private void onTokenFromLbsFailed(RoomTokenChannel channel, String lbsUrl, int code, String message, RoomLinkHelper.RoomTokenCallback callback) {
        int count = 0;
        String nextLbsUrl = null;

        synchronized (this) {
            NimLog.e("V2RoomLinkLbs", "onGetRoomTokenFromLbsFailed " + channel + " " + lbsUrl + " " + loginInfo +
                    " " + code + " " + message + " " + lbsIndex);
            prefetching = false;
            // Advancing lbsIndex here is what moves fetchRoomToken and the retry below on to the
            // next URL.
            lbsIndex++;

            // 只使用聊天室的 LBS 兜底
            List<String> chatRoomLbsList = ServerAddresses.getChatRoomLbsList();
            count = chatRoomLbsList != null ? chatRoomLbsList.size() : 0;
            // If the current URL was the last one, lbsIndex wraps to 0 and the error is reported.
            // With 3 URLs, a failure at index 2 gives 3, which is not less than 3, so it resets to
            // 0.
            if (count > 0 && lbsIndex < count) {
                nextLbsUrl = chatRoomLbsList.get(lbsIndex);
            } else {
                lbsIndex = 0;
            }
        }

        // 如果 LBS 地址还有，则继续使用下一个 LBS 地址重试
        if (nextLbsUrl != null) {
            NimLog.e("V2RoomLinkLbs", "onGetRoomTokenFromLbsFailed retry next lbs: " + loginInfo + " " + lbsIndex + "/" + count);
            requestTokenByHttpClient(nextLbsUrl, callback);
            return;
        }

        if (callback != null) {
            RoomLoginReporter.getInstance().reportFetchRoomToken(loginInfo.getRoomId(), code, channel, lbsUrl + " " + message);
            if (shutdown) {
                NimLog.e("V2RoomLinkLbs", "onGetRoomTokenFromLbsFailed when shutdown");
                return;
            }

            // The code passed in is what the caller sees. Every failure path in this class passes
            // DISCONNECTED.
            callback.onGetRoomToken(code);
        }
    }
}

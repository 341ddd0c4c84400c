/*
 * Watches every response for server status codes without consuming its body. intercept() proceeds
 * first, then buffers an uncompressed body that looks like text and reads a copy, so the caller
 * still gets the full stream. A JSON object whose code is 103 or 104 posts a LoginStatusEvent with
 * code 2 on RxBus. Code 4115 with a matching upgrade payload posts one with code 3. bodyEncoded()
 * also stores the response's Date header as server time in TimestampHandler.
 */
package com.melvivan.api.interceptor;

import com.alibaba.fastjson.JSONObject;
import com.melvivan.api.http.ApiConstants;
import com.melvivan.entities.UpgradeData;
import com.melvivan.http.tool.TimestampHandler;
import com.melvivan.rxbus.RxBus;
import com.melvivan.rxbus.event.LoginStatusEvent;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.Date;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.internal.http.HttpHeaders;

import okio.Buffer;
import okio.BufferedSource;

public class HttpResponseInterceptor implements Interceptor {
    private static final Charset UTF8 = Charset.forName("UTF-8");


    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        ResponseBody responseBody = response.body();
        // contentLength() is -1 when the length is unknown, so only a body declared empty skips
        // the JSON check below.
        long contentLength = responseBody != null ? responseBody.contentLength() : 0;
        if (HttpHeaders.hasBody(response)) {
            boolean bodyEncoded = bodyEncoded(response.headers());
            if (!bodyEncoded && responseBody != null) {
                BufferedSource source = responseBody.source();
                // Pulls the whole body into the source's buffer; reading from buffer.clone() later
                // leaves that buffer intact for the caller.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                Charset charset = UTF8;
                MediaType contentType = responseBody.contentType();
                if (contentType != null) {
                    // Falls back to UTF-8 when the content type names no charset.
                    charset = contentType.charset(UTF8);
                }
                if (!isPlaintext(buffer)) {
                    return response;
                }
                if (contentLength != 0) {
                    String bodyText = null;
                    if (charset != null) {
                        bodyText = buffer.clone().readString(charset);
                    }
                    // Only text that both starts with { and ends with } is parsed; arrays, plain
                    // text or trailing whitespace skip the check.
                    if (bodyText != null && bodyText.startsWith("{") && bodyText.endsWith("}")) {
                        try {
                            JSONObject json = JSONObject.parseObject(bodyText);
                            if (json.containsKey("code")) {
                                int code = json.getIntValue("code");
                                if (104 == code
                                        || 103 == code) {
                                    sendTokenExpiredEvent();
                                } else if (4115 == code) {
                                    // For 4115 the upgrade event needs data.last_version; if any
                                    // level is missing, the response is returned with no event.
                                    if (!json.containsKey("data")) {
                                        return response;
                                    }
                                    JSONObject data = json.getJSONObject("data");
                                    if (!data.containsKey("last_version")) {
                                        return response;
                                    }
                                    UpgradeData upgradeData = data.toJavaObject(UpgradeData.class);
                                    if (upgradeData == null || upgradeData.last_version == null) {
                                        return response;
                                    }
                                    // The top-level msg is copied into last_version so the event
                                    // carries the server's message.
                                    upgradeData.last_version.msg = json.getString("msg");
                                    int device_type = upgradeData.last_version.device;
                                    // The event is posted only when last_version.device equals
                                    // this app's DEVICE_TYPE; for any other device the code is
                                    // ignored.
                                    boolean isForceSendEvent = device_type == ApiConstants.DEVICE_TYPE;
                                    if (isForceSendEvent) {
                                        sendUpgradeAppEvent(upgradeData);
                                    }
                                }
                            }
                        } catch (Exception e) {
                            // Parse or type errors are printed, and the response is still returned
                            // unchanged.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
        return response;
    }

    private void sendTokenExpiredEvent() {
        LoginStatusEvent loginStatusEvent = new LoginStatusEvent();
        loginStatusEvent.code = 2;
        RxBus.getInstance().postObj(loginStatusEvent);
    }

    private void sendUpgradeAppEvent(UpgradeData upgradeData) {
        LoginStatusEvent loginStatusEvent = new LoginStatusEvent();
        loginStatusEvent.code = 3;
        loginStatusEvent.upgradeData = upgradeData;
        RxBus.getInstance().postObj(loginStatusEvent);
    }

    /**
     * Treats the body as text when up to 16 code points from its first 64 bytes contain no control
     * character other than whitespace. For example, a body starting with byte 0x00 gives code
     * point 0, a control character that is not whitespace, so the result is false.
     */
    private static boolean isPlaintext(Buffer buffer) {
        try {
            Buffer prefix = new Buffer();
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            return false; // Truncated UTF-8 sequence.
        }
    }

    /**
     * Besides reporting whether Content-Encoding is anything but identity, this stores the Date
     * header as server time. A missing or unparseable Date throws inside the try and leaves the
     * stored time untouched.
     */
    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        String date = headers.get("Date");
        try {
            long serviceTime = Date.parse(date);
            TimestampHandler.get().setServiceTime(serviceTime);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }


}

/*
 * Holds the settings of one request for BaseRequest, which reads them through the overridden
 * getters. The setters just store values, except setPath, which turns null into an empty string.
 * encodeBody builds encodedBody by writing the header from buildHead and then the payload, while
 * requestBody holds a separate body set by setRequestBody.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;

public final class HttpRequest2 extends BaseRequest {
    /**
     * url, path and token start empty rather than null; setUrl and setToken store null as given,
     * but setPath never does.
     */
    public String url = "";
    public String path = "";
    public String token = "";
    public byte[] requestBody = null;
    public byte[] encodedBody = null;
    public boolean compress = false;
    public String contentType = null;
    public Map<String, String> responseHeaders = null;
    public Map<String, String> extraHeaders = null;
    public boolean keepAlive = false;

    public HttpRequest2(Context context, Config config) {
        super(context, config);
    }

    @Override
    public final String getModuleName() {
        // Fixed module name returned for every instance.
        return "loc";
    }

    @Override
    public final byte[] getRequestBody() {
        return requestBody;
    }

    @Override
    public final byte[] getEncodedBody() {
        return encodedBody;
    }

    @Override
    public final boolean isCompress() {
        return compress;
    }

    @Override
    public final String getContentType() {
        return contentType;
    }

    @Override
    public final boolean isKeepAlive() {
        return keepAlive;
    }

    public final void setExtraHeaders(Map<String, String> headers) {
        extraHeaders = headers;
    }

    public final void setContentType(String value) {
        contentType = value;
    }

    public final void setResponseHeaders(Map<String, String> headers) {
        responseHeaders = headers;
    }

    public final void setCompress(boolean value) {
        compress = value;
    }

    public final void encodeBody(byte[] playload) {
        // Declared before try so finally can close it whether or not writing succeeds.
        ByteArrayOutputStream bos = null;
        try {
            bos = new ByteArrayOutputStream();
            // A null payload writes nothing, so encodedBody becomes an empty array, not null.
            if (playload != null) {
                // The header from the inherited buildHead goes first, then the payload bytes
                // unchanged.
                byte[] head = buildHead(playload);
                bos.write(head);
                bos.write(playload);
            }
            encodedBody = bos.toByteArray();
        } catch (Throwable e) {
            // Errors are only printed; the assignment above is skipped, so encodedBody keeps its
            // earlier value.
            e.printStackTrace();
        } finally {
            try {
                if (bos != null) {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    public final void setUrl(String value) {
        url = value;
    }

    public final void setKeepAlive(boolean value) {
        keepAlive = value;
    }

    @Override
    public final Map<String, String> getResponseHeaders() {
        return responseHeaders;
    }

    public final void setRequestBody(byte[] value) {
        requestBody = value;
    }

    public final void setToken(String value) {
        token = value;
    }

    public final void setPath(String value) {
        // Null and empty both end up as an empty string.
        if (!TextUtils.isEmpty(value)) {
            path = value;
        } else {
            path = "";
        }

    }

    @Override
    public final String getToken() {
        return token;
    }

    @Override
    public final String getPath() {
        return path;
    }

    @Override
    public final String getUrl() {
        return url;
    }

    @Override
    public final Map<String, String> getExtraHeaders() {
        return extraHeaders;
    }
}

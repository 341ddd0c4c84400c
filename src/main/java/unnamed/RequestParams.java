package unnamed;

import com.melvivan.http.tool.HttpURLBuilderTool;

/**
 * HttpURLBuilderTool under the names its newer callers use: put/add a field, sign/build/buildSign
 * for the sign, buildUrl for the full url, toLogString/toQueryString for the field list.
 */
public class RequestParams extends HttpURLBuilderTool {
    public RequestParams() {
        super();
    }

    public RequestParams(String url) {
        super(url);
    }

    public RequestParams put(String key, String value) {
        addParam(key, value);
        return this;
    }

    public RequestParams add(String key, String value) {
        addParam(key, value);
        return this;
    }

    public String sign() {
        return buildSign();
    }

    public String build() {
        return buildSign();
    }

    public String buildUrl() {
        return createFullUrl();
    }

    public String toLogString() {
        return buildFullParamList();
    }

    public String toQueryString() {
        return buildFullParamList();
    }

    /** The field list followed by the sign that covers it. */
    public String toSignedLog() {
        return buildFullParamList() + "&sign=" + buildSign();
    }
}

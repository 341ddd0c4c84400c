package com.melvivan.http.tool;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

/**
 * Collects a request's fields to sign them: the sign is the MD5 (lower-case hex) of the salt
 * followed by "k1=v1&k2=v2..." over the fields in key order, the same rule the interceptors use.
 */
public class HttpURLBuilderTool {
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    private final String baseURL;
    protected final TreeMap<String, String> params = new TreeMap<>();

    public HttpURLBuilderTool() {
        this("");
    }

    public HttpURLBuilderTool(String baseURL) {
        this.baseURL = baseURL;
    }

    public String getBaseURL() {
        return baseURL;
    }

    /** A null value is signed as the empty string. */
    public void addParam(String key, String value) {
        params.put(key, value == null ? "" : value);
    }

    public String buildSign() {
        return string2MD5(SIGN_SALT + buildParamList(params.entrySet()));
    }

    /** The fields in key order, as "k1=v1&k2=v2". */
    public String buildFullParamList() {
        return buildParamList(params.entrySet());
    }

    public String createFullUrl() {
        return params.isEmpty() ? baseURL : baseURL + "?" + buildFullParamList();
    }

    public static String buildParamList(Set<Map.Entry<String, String>> entries) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : entries) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(e.getKey()).append('=').append(e.getValue() == null ? "" : e.getValue());
        }
        return sb.toString();
    }

    public static String string2MD5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                hex.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}

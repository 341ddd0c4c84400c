/*
 * Mutable holder for server settings: a URL, a host array, an auth token, and secure and debug
 * flags that default to false. Setters store exactly what they are given, so the hosts array is
 * shared with the caller rather than copied. Getters return the stored references.
 */
package unnamed;

/**
 * 文件说明:
 * 服务配置
 */
public final class ServerConfig {
    public String url;
    public String[] hosts;
    public String authToken;
    public boolean secure = false;
    public boolean debug = false;


    public final void setUrl(String url) {
        this.url = url;
    }

    public final void setSecure(boolean secure) {
        this.secure = secure;
    }

    public final void setHosts(String[] hosts) {
        this.hosts = hosts;
    }

    public final String[] getHosts() {
        return this.hosts;
    }

    public final String getUrl() {
        return this.url;
    }

    public final void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public final void setDebug(boolean debug) {
        this.debug = debug;
    }

    public final String getAuthToken() {
        return this.authToken;
    }

    public final boolean isSecure() {
        return this.secure;
    }

    public final boolean isDebug() {
        return this.debug;
    }
}

/*
 * Pairs a decoded response body with the Retrofit Response it came from.
 */
package unnamed;

import retrofit2.Response;

public class HttpResult<T> {
    public final T body;
    public final Response response;
    public HttpResult(T body, Response response) {
        this.body = body;
        this.response = response;
    }
}

/*
 * A callback with one success path carrying a string payload and one failure path carrying a code
 * and an error message, both given as strings.
 */
package unnamed;

public interface ResultCallback {

    /**
     * 成功回调
     */
    void onSuccess(String data);

    /**
     * 失败返回
     */
    void onFailed(String code, String err);

}

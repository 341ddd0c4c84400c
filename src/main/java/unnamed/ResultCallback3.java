/*
 * Callback for a send: failure with its request info, success with a response, plus release.
 */
package unnamed;

public interface ResultCallback3 {

    void onError(SendDataInfo<?> sendDataInfo);

    void onSuccess(ResponseInfo result);

    void release();
}

/*
 * Listener contract adding reset, retry, finish, clear and cancel notifications.
 */
package unnamed;

public interface UploadCallback extends AdBaseListener {

    void onPause2Reset();

    void onReset();

    void onRetry();

    void onRetryAll();

    void onFinish();

    void onClear();

    void onCancel3();

}

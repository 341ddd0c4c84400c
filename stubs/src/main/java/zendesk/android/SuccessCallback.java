// Stand-in for the Zendesk messaging SDK (not served).
package zendesk.android;

public interface SuccessCallback<T> {
    void onSuccess(T value);
}

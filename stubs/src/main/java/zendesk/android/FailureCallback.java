// Stand-in for the Zendesk messaging SDK (not served).
package zendesk.android;

public interface FailureCallback<E> {
    void onFailure(E error);
}

package unnamed;

/**
 * Player lifecycle callbacks. onError gets a numeric code and a message.
 */
public interface PlayerCallback extends AdBaseListener {
    void onError(int i, String str);

    void onStart();

    void onStop();
}

package unnamed;

/** Callbacks of LtsAdapter: a tapped row reports its type, a tap on the disconnected status asks to reconnect. */
public interface LtsAdapterListener {
    void onFuncEvent(int func);

    default void onReconnect() {
    }

    default void onConnectClick() {
    }

    default void onDismiss() {
    }
}

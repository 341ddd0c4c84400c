package unnamed;

/**
 * Adds ready, info, code, progress and finish callbacks to AdBaseListener.
 */
public interface StatusListener extends AdBaseListener {
    void onReady();

    void onInfo(boolean isFromCache, String callback_code, String callback_command, String callback_parm2, int offset);

    void onCode(int code);

    void onProgress(long size);

    void onFinished(boolean isMemberOpen, int errorCode, String error);
}

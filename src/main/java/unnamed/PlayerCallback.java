package unnamed;

/**
 * The publish screen as its presenter sees it: a post was stored for upload (its local id and
 * type), publishing started, or it failed.
 */
public interface PlayerCallback extends AdBaseListener {
    void onPublishSuccess(int postId, String postType);

    void onPublishStart();

    void onPublishFailed();
}

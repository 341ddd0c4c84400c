package unnamed;

/**
 * The jet remote's screen: each key of the remote as the presenter hands it on (1 down, 2 up).
 */
public interface RockKeyListener extends BleScanListener {
    void onClickUp(int mode);

    void onClickHome(int mode);

    void onClickLeft(int mode);

    void onClickDown(int mode);

    void onClickRight(int mode);

    void onClickCamera(int mode);

    void onClickTalk(int mode);
}

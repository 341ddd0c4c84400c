package com.elnetro.ble.jet;

import com.elnetro.ble.BleManagerCallbacks;

/**
 * Each method gets JetManager.EVENT_DOWN (1) when its key is pressed and EVENT_UP (2) when it is
 * released. No other flag values are sent from JetManager.
 */
public interface JetManagerCallbacks extends BleManagerCallbacks {

    /**
     * 摇杆向上
     *
     * @param flag 行为
     */
    public void onClickUp(int flag);

    /**
     * 摇杆向下
     *
     * @param flag 行为
     */
    public void onClickDown(int flag);

    /**
     * 摇杆向左
     *
     * @param flag 行为
     */
    public void onClickLeft(int flag);

    /**
     * 摇杆向右
     *
     * @param flag 行为
     */
    public void onClickRight(int flag);

    /**
     * key camera
     *
     * @param flag 行为
     */
    public void onClickCamera(int flag);


    /**
     * key talk
     *
     * @param flag 行为
     */
    public void onClickTalk(int flag);

    /**
     * key home
     *
     * @param flag 行为
     */
    public void onClickHome(int flag);
}

/*
 * Turns remote-control button events into two outputs. The first is a call on the wrapped
 * JetManagerCallbacks, when one is set. The second is a controller action string sent through
 * BleClient.getInstance().sendControllerAction using the inherited mContext. Every handler maps
 * clickState 2 to the button's _UP action and any other value to its _DOWN action, so unexpected
 * states are reported as DOWN. On state 2, the left and right buttons also request a helmet turn
 * light pattern, and the wrapped callback always runs before the controller action is sent.
 */
package com.elnetro.ble;

import android.content.Context;

import com.elnetro.ble.jet.JetManagerCallbacks;

class DefaultJetCallback extends DefaultCallbacks implements JetManagerCallbacks {

    /**
     * Assigned only in the constructor and may be null, in which case only the controller actions
     * are sent.
     */
    private JetManagerCallbacks mJetManagerCallbacks;

    DefaultJetCallback(JetManagerCallbacks jetManagerCallbacks, Context context, int idVersion) {
        super(jetManagerCallbacks, context, idVersion);
        this.mJetManagerCallbacks = jetManagerCallbacks;
    }

    @Override
    public void onClickUp(int clickState) {
        if (mJetManagerCallbacks != null) {
            mJetManagerCallbacks.onClickUp(clickState);
        }

        // Example: clickState 2 selects EVENT_BLE_UP_UP, while 0, 1 or any other value selects
        // EVENT_BLE_UP_DOWN.
        final String action;
        if (2 == clickState) {
            action = "com.livallsports.ble.rocker.EVENT_BLE_UP_UP";
        } else {
            action = "com.livallsports.ble.rocker.EVENT_BLE_UP_DOWN";
        }

        // Without a Context the action is dropped, but the callback above has already run.
        if (null != mContext) {
            BleClient.getInstance().sendControllerAction(mContext, action);
        }
    }

    @Override
    public void onClickDown(int clickState) {
        if (mJetManagerCallbacks != null) {
            mJetManagerCallbacks.onClickDown(clickState);
        }

        final String action;
        if (2 == clickState) {
            action = "com.livallsports.ble.rocker.EVENT_BLE_DOWN_UP";
        } else {
            action = "com.livallsports.ble.rocker.EVENT_BLE_DOWN_DOWN";
        }

        if (null != mContext) {
            BleClient.getInstance().sendControllerAction(mContext, action);
        }
    }

    @Override
    public void onClickLeft(int clickState) {
        if (mJetManagerCallbacks != null) {
            mJetManagerCallbacks.onClickLeft(clickState);
        }

        final String action;
        // Only on state 2 is the helmet asked to show the left-turn light pattern. This call does
        // not depend on mContext, so it happens even when the controller action below is skipped.
        if (clickState == 2) {
            BleClient.getInstance().showHelmetSimpleLightProject(BleConfig.HELMET_TURN_LEFT);
            action = "com.livallsports.ble.rocker.EVENT_BLE_LEFT_UP";
        } else {
            action = "com.livallsports.ble.rocker.EVENT_BLE_LEFT_DOWN";
        }

        if (null != mContext) {
            BleClient.getInstance().sendControllerAction(mContext, action);
        }
    }

    @Override
    public void onClickRight(int clickState) {
        if (mJetManagerCallbacks != null) {
            mJetManagerCallbacks.onClickRight(clickState);
        }

        final String action;
        if (clickState == 2) {
            // Mirrors the left case, using the right-turn pattern.
            BleClient.getInstance().showHelmetSimpleLightProject(BleConfig.HELMET_TURN_RIGHT);
            action = "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_UP";
        } else {
            action = "com.livallsports.ble.rocker.EVENT_BLE_RIGHT_DOWN";
        }

        if (null != mContext) {
            BleClient.getInstance().sendControllerAction(mContext, action);
        }
    }

    @Override
    public void onClickHome(int clickState) {
        if (mJetManagerCallbacks != null) {
            mJetManagerCallbacks.onClickHome(clickState);
        }

        final String action;
        // Same mapping as the other buttons: 2 gives HOME_UP and any other value gives HOME_DOWN.
        if (clickState == 2) {
            action = "com.livallsports.ble.rocker.EVENT_BLE_HOME_UP";
        } else {
            action = "com.livallsports.ble.rocker.EVENT_BLE_HOME_DOWN";
        }

        if (null != mContext) {
            BleClient.getInstance().sendControllerAction(mContext, action);
        }
    }

    @Override
    public void onClickCamera(int clickState) {
        if (mJetManagerCallbacks != null) {
            mJetManagerCallbacks.onClickCamera(clickState);
        }

        final String action;
        if (clickState == 2) {
            action = "com.livallsports.ble.rocker.EVENT_BLE_CAMERA_UP";
        } else {
            action = "com.livallsports.ble.rocker.EVENT_BLE_CAMERA_DOWN";
        }

        if (null != mContext) {
            BleClient.getInstance().sendControllerAction(mContext, action);
        }
    }

    @Override
    public void onClickTalk(int clickState) {
        if (mJetManagerCallbacks != null) {
            mJetManagerCallbacks.onClickTalk(clickState);
        }

        final String action;
        if (clickState == 2) {
            // The talk button is reported with the CALL_UP and CALL_DOWN actions.
            action = "com.livallsports.ble.rocker.EVENT_BLE_CALL_UP";
        } else {
            action = "com.livallsports.ble.rocker.EVENT_BLE_CALL_DOWN";
        }

        if (null != mContext) {
            BleClient.getInstance().sendControllerAction(mContext, action);
        }
    }
}

package com.melvivan.rxbus.event;

import com.melvivan.entities.UpgradeData;

/** Session state: code 2 when the token expired, 3 when the server asks for an app upgrade. */
public class LoginStatusEvent extends RxEvent {
    public UpgradeData upgradeData;
}

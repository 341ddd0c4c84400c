package com.melvivan.rxbus.event;

/** The account's profile changed: a new nickname, or (code 6) the emergency contact setup. */
public class UpdateAccountEvent extends RxEvent {
    private String nickname;
    public boolean isSetupEmergency;

    public UpdateAccountEvent() {
    }

    public UpdateAccountEvent(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }
}

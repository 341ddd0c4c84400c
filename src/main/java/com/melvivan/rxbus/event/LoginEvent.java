package com.melvivan.rxbus.event;

/** Result of a login: code 1 success, -1 failure with errorCode. */
public class LoginEvent extends RxEvent {
    public String stravaToken;
    public boolean bindAction;
    public boolean showUserInfoPage;

    public LoginEvent() {
    }

    public LoginEvent(String stravaToken, boolean showUserInfoPage) {
        this.stravaToken = stravaToken;
        this.showUserInfoPage = showUserInfoPage;
    }
}

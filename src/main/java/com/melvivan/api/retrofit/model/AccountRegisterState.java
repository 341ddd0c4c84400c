package com.melvivan.api.retrofit.model;

/**
 * Whether a third-platform account is registered: is_registered 1 means yes.
 */
public class AccountRegisterState {
    private int is_registered;

    public int getIs_registered() {
        return is_registered;
    }
}

package com.melvivan.model;

/**
 * The answer to a checked verification code: the authorization that cancelling the account takes.
 */
public class CancelAccountBean {
    public String authorize;
}

package com.melvivan.model;

/**
 * One way the account logs in: its type (2 phone, 3 email, 4 to 9 third platforms), the name
 * shown for it (the phone number or email for 2 and 3) and the phone's zone.
 */
public class LoginTypeBean {
    public int type;
    public String nick;
    public String zone;
}

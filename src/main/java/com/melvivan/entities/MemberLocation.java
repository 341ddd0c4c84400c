package com.melvivan.entities;

/** The last position of a team member on the map, keyed by the member's account. */
public class MemberLocation {
    public String account;
    public String iconUrl;
    public double lat;
    public double lon;
}

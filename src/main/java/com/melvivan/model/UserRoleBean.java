package com.melvivan.model;

/**
 * The user's role in the community: is_manage is true for a community manager.
 */
public class UserRoleBean {
    public boolean is_manage;
}

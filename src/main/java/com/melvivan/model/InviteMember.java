package com.melvivan.model;

/**
 * A team-talk invite found in the clipboard: who invites, and the room number to join.
 */
public class InviteMember {
    public String inviteName;
    public String roomNum;
}

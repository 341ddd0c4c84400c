package com.melvivan.api.retrofit.model;

/**
 * A statement in the user's language (the SOS statement, the chat room statement): its title and
 * its HTML content.
 */
public class LangContent {
    public String title;
    public String content;
}

package com.melvivan.api.retrofit.model;

/** A statement text of the server in the user's language (Lang/index): its title and its HTML content. */
public class LangContent {
    public String title;
    public String content;
}

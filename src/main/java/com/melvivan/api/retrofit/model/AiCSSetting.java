package com.melvivan.api.retrofit.model;

/**
 * The server's switch for the AI customer service row ("1" shows it).
 */
public class AiCSSetting {
    public String ai_cs_sw;
}

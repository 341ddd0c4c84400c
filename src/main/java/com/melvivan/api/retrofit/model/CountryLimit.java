package com.melvivan.api.retrofit.model;

import java.io.Serializable;
import java.util.Locale;

/**
 * One country of the Pika speed-limit list (PikaBoostCountryInfo.json, or the list the server
 * sends): Chinese and English names, country code, top speed and whether single-speed cruise is
 * allowed ("1"). Index rows of the country list are instances with isIndex set.
 */
public class CountryLimit implements Serializable {
    private String cn;
    private String en;
    private String code;
    private String speed;
    private String cruise;
    private boolean isIndex;

    public CountryLimit(String cn, String en, String code, String speed, String cruise) {
        this.cn = cn;
        this.en = en;
        this.code = code;
        this.speed = speed;
        this.cruise = cruise;
    }

    /** The name shown to the user: Chinese under a Chinese locale, English otherwise. */
    public String getName() {
        return "zh".equals(Locale.getDefault().getLanguage()) ? cn : en;
    }

    public String getCn() {
        return cn;
    }

    public void setCn(String cn) {
        this.cn = cn;
    }

    public String getEn() {
        return en;
    }

    public void setEn(String en) {
        this.en = en;
    }

    public String getCode() {
        return code;
    }

    public String getSpeed() {
        return speed;
    }

    public String getCruise() {
        return cruise;
    }

    public boolean isIndex() {
        return isIndex;
    }

    public void setIndex(boolean index) {
        isIndex = index;
    }
}

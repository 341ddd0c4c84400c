package com.melvivan.entities;

/** One row of a choice list (language, login type): its label, flag code and position. */
public class LanguageBean {
    public String name;
    public String flag;
    public int pos;
    public boolean isSelected;
}

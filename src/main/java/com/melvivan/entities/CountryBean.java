package com.melvivan.entities;

/** A country of the dialling-code list: its name (rule), zone code and index letter. */
public class CountryBean {
    private String rule;
    private String zone;
    private String firstLeter;

    public String getRule() { return rule; }
    public void setRule(String rule) { this.rule = rule; }
    public String getZone() { return zone; }
    public void setZone(String zone) { this.zone = zone; }
    public String getFirstLeter() { return firstLeter; }
    public void setFirstLeter(String firstLeter) { this.firstLeter = firstLeter; }
}

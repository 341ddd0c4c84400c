package com.melvivan.entities;

/** A badge message; GRANT tells the user of a badge won (url: its picture). */
public class MedalMsg {
    public MedalType mType;
    public String badgeId;
    public String badgeTitle;
    public String url;

    public enum MedalType {
        GRANT("grant");

        private final String rawValue;

        MedalType(String rawValue) {
            this.rawValue = rawValue;
        }

        public String getRawValue() {
            return rawValue;
        }
    }
}

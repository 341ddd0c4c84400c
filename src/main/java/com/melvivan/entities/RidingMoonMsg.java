/*
 * Carries one event push whose type picks the action and whose url is its target; getRawValue
 * gives each type's string, "course" for COURSE.
 */
package com.melvivan.entities;

/** A Cycling-Moon event message; COURSE opens its url. */
public class RidingMoonMsg {
    public RidingMoonType type;
    public String url;

    public enum RidingMoonType {
        COURSE("course");

        private final String rawValue;

        RidingMoonType(String rawValue) {
            this.rawValue = rawValue;
        }

        public String getRawValue() {
            return rawValue;
        }
    }
}

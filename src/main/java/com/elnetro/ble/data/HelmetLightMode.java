package com.elnetro.ble.data;

/**
 * MC1 headlight effects, with the hex value the helmet reports for each.
 */
public enum HelmetLightMode {
    CLOSE("00"),
    SINGLE_FLASH("01"),
    FLOWING("02"),
    DOUBLE_FLASH("03"),
    ALWAYS_LIGHT("04");

    private final String realVal;

    HelmetLightMode(String realVal) {
        this.realVal = realVal;
    }

    public String getRealVal() {
        return realVal;
    }
}

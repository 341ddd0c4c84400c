package com.elnetro.ble;

/**
 * Device models the app knows. The type name is what the server stores as the device's company and
 * what the scan filter matches in advertised names.
 */
public enum DeviceTypeEnum {
    SH50L("SH50L"),
    SH50SE("SH50SE"),
    BH51M("BH51M"),
    BH51M_NEO("BH51M-NEO"),
    BH51M_NSO("BH51MN"),
    BH51T_NEO("BH51T-NEO"),
    BH60_NEO("BH60-NEO"),
    BH60_X("BH60-X"),
    BH60A("BH60A"),
    EVO21("EVO21"),
    EVO21_V2("EVO21-V2"),
    S1H("S1H"),
    MC1("MC1"),
    MC1_PRO("MC1-PRO"),
    DH01LH("DH01-LH"),
    L10("L10"),
    L23("L23"),
    MH15L("MH15L"),
    LTS21("LTS21"),
    AMSU("AMSU"),
    BR_80("BR80"),
    PIKA_BOOST("PikaBoost"),
    PIKA_LITE("PikaBoost 2");

    private final String deviceTypeName;

    DeviceTypeEnum(String deviceTypeName) {
        this.deviceTypeName = deviceTypeName;
    }

    public String getDeviceTypeName() {
        return deviceTypeName;
    }
}

package com.melvivan.model;

/**
 * What a Pika (Boost) scooter and a Pika Lite / Pika 2 both report: password check, riding and
 * assistance settings, country area and cruise permission.
 */
public class PikaBaseData extends DeviceModel {
    public String password;
    public boolean isVerifyPassword;
    public int ridingMode;
    public int speedLevel;
    public int regenerativeBrakingLevel;
    public int dampingLevel;
    public int assistanceLevel;
    public int rearLightMode;
    public int lockState;
    public int slope;
    public int areaIndex;
    public boolean brakeActivation;
    public boolean isAllowCruise;
}

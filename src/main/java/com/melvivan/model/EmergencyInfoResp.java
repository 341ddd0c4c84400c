/*
 * Carries the emergency contacts reply: code, message, and a data object holding the contact list.
 * Fields are never assigned here and have only getters. An absent data or phone list therefore
 * reads as null, and callers must check for it.
 */
package com.melvivan.model;

import java.util.List;

/**
 * The reply of other/emergency: the user's emergency contacts.
 */
public class EmergencyInfoResp {
    private int code;
    private String msg;
    private EmergencyData data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public EmergencyData getData() {
        return data;
    }

    public static class EmergencyData {
        private List<PhoneEmergencyInfo> phoneList;

        public List<PhoneEmergencyInfo> getPhoneList() {
            return phoneList;
        }
    }

    /**
     * Holds the same four keys that EmergencyPhoneReq sends back on update: name, phone, zone and
     * email.
     */
    public static class PhoneEmergencyInfo {
        private String phone;
        private String name;
        private String zone;
        private String email;

        public String getPhone() {
            return phone;
        }

        public String getName() {
            return name;
        }

        public String getZone() {
            return zone;
        }

        public String getEmail() {
            return email;
        }
    }
}

/*
 * Holds one serializable emergency contact for a user: phone, contact name, zone, owning user id,
 * a numeric phone index and an optional email. The fields are public and are also reachable
 * through getters and setters.
 */
package com.melvivan.entities;

import java.io.Serializable;
import java.util.Objects;

public class EmergencyBean implements Serializable {
    public long phoneIndex;
    public String phone;
    public String contactName;
    public String userId;
    public String zone;
    public String email;

    public EmergencyBean() {
    }


    /**
     * Leaves email null; that null still takes part in equals, so this bean matches only beans
     * whose email is also null.
     */
    public EmergencyBean(String phone, String contactName, String zone, String userId, long phoneIndex) {
        this.phone = phone;
        this.contactName = contactName;
        this.zone = zone;
        this.userId = userId;
        this.phoneIndex = phoneIndex;
    }

    public EmergencyBean(String phone, String contactName, String zone, String userId, long phoneIndex, String email) {
        this.phone = phone;
        this.contactName = contactName;
        this.zone = zone;
        this.userId = userId;
        this.phoneIndex = phoneIndex;
        this.email = email;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public long getPhoneIndex() {
        return phoneIndex;
    }

    public void setPhoneIndex(long phoneIndex) {
        this.phoneIndex = phoneIndex;
    }



    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }


    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    @Override
    public String toString() {
        // Null fields print as the text null; phoneIndex prints as a number, not quoted.
        return "EmergencyBean{" +
                "phone='" + phone + '\'' +
                ", contactName='" + contactName + '\'' +
                ", userId='" + userId + '\'' +
                ", zone='" + zone + '\'' +
                ", phoneIndex=" + phoneIndex +
                ", email=" + email +
                '}';
    }

    /**
     * phoneIndex is left out of the comparison, so two beans that differ only in index are equal.
     * hashCode hashes the same five fields, which keeps equal beans in the same hash bucket.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        EmergencyBean that = (EmergencyBean) o;
        return
                Objects.equals(phone, that.phone) &&
                        Objects.equals(contactName, that.contactName) &&
                        Objects.equals(userId, that.userId) &&
                        Objects.equals(zone, that.zone)&&
                        Objects.equals(email, that.email);
    }

    @Override
    public int hashCode() {
        return Objects.hash(phone, contactName, userId, zone,email);
    }
}

package com.melvivan.api.retrofit.model;

import java.util.Objects;

/**
 * A scooter the user is authorized for. Entries are the same when their serial is the same
 * (the authorization list removes an entry with a probe that carries only device_sn).
 */
public class ScooterAuthInfo {
    public String device_sn;
    public String device_name;
    public String user_id;

    @Override
    public boolean equals(Object o) {
        return o instanceof ScooterAuthInfo && Objects.equals(device_sn, ((ScooterAuthInfo) o).device_sn);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(device_sn);
    }
}

package com.google.android.gms.maps.model;

/** Stand-in for Google Maps' LatLng (Google Maps needs Play services): a latitude/longitude pair. */
public final class LatLng {
    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = Math.max(-90.0, Math.min(90.0, latitude));
        double l = ((longitude - 180.0) % 360.0 + 360.0) % 360.0 - 180.0;
        this.longitude = longitude >= -180.0 && longitude < 180.0 ? longitude : l;
    }

    @Override
    public boolean equals(Object o) {
        // Compares with ==, so 0.0 equals -0.0 and NaN never equals itself; the Maps SDK compares
        // the bit patterns instead.
        return o instanceof LatLng && ((LatLng) o).latitude == latitude && ((LatLng) o).longitude == longitude;
    }

    @Override
    public int hashCode() {
        return Double.hashCode(latitude) * 31 + Double.hashCode(longitude);
    }

    @Override
    public String toString() {
        return "lat/lng: (" + latitude + "," + longitude + ")";
    }
}

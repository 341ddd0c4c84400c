/*
 * Reads the device position, turns it into province, city and district names and sends them with a
 * hex timestamp as a framed hex command through BleClient. locate chooses the route: the fused
 * provider plus Geocoder for the overseas build, CityLocator otherwise. Both routes stop listening
 * after their first report and end in sendLocationReport, which converts the names to pinyin,
 * hex-encodes every character and wraps the result in a header, a length byte and a trailer.
 */
package unnamed;

import com.melvivan.application.AppConfig;

import android.Manifest;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.content.ContextCompat;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.melvivan.application.ElnetroApp;

import java.io.IOException;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationHelper {

    public static void reportLocation(String timestamp, String province, String city, String county) {
        sendLocationReport(timestamp, province, city, county);
    }

    /**
     * Whole seconds since the epoch as unpadded lowercase hex, so 255 seconds gives "ff"; the
     * logged year counts from 1900, as Date.getYear does.
     */
    public static String getTimestampHex() {
        long time = System.currentTimeMillis() / 1000;
        Log.d("handleMc1VideoTag", "getTimestamp:" + time + " year:" + new Date(time * 1000).getYear());

        return Long.toHexString(time);
    }

    /**
     * Each char code becomes unpadded lowercase hex, so "a," gives "61" + "2c" = "612c"; only
     * codes 16 to 255 yield exactly two digits.
     */
    public static String toHex(String text) {
        StringBuilder result = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            result.append(Integer.toHexString(text.charAt(i)));
        }
        return result.toString();
    }

    public static void locateWithFusedProvider() {
        FusedLocationProviderClient mFusedLocationClient = LocationServices.getFusedLocationProviderClient(ElnetroApp.appContext);

        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);

        locationRequest.setInterval(1000);

        // With neither fine nor coarse permission granted, no update is requested and the method
        // does nothing.
        if (ContextCompat.checkSelfPermission(ElnetroApp.appContext,
                Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(ElnetroApp.appContext,
                Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {

            LocationCallback locationCallback = new LocationCallback() {
                @Override
                public void onLocationResult(LocationResult locationResult) {
                    if (locationResult == null) {
                        return;
                    }
                    Location location = locationResult.getLastLocation();
                    Geocoder geocoder = new Geocoder(ElnetroApp.appContext, Locale.getDefault());
                    try {
                        List<Address> result = geocoder.getFromLocation(location.getLatitude(), location.getLongitude(), 1);
                        if (result.size() > 0) {
                            Address address = result.get(0);
                            // The admin area fills the province slot of the report, and the
                            // sub-admin area, or the admin area when that is null, fills the city
                            // slot.
                            String city = address.getAdminArea();
                            String subCity = address.getSubAdminArea() == null ? city : address.getSubAdminArea();
                            // A null sub-locality falls back to subCity.
                            String subLocality = address.getSubLocality() == null ? subCity : address.getSubLocality();

                            reportLocation(LocationHelper.getTimestampHex(), city, subCity, subLocality);
                            Log.d("handleMc1VideoTag1", PinyinChars.toPinyin(city + "," + subCity + "," + subLocality, ""));
                            // Updates stop only after an address was found and reported; an empty
                            // result or an IOException leaves the request running for the next
                            // update.
                            mFusedLocationClient.removeLocationUpdates(this);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            };

            mFusedLocationClient.requestLocationUpdates(locationRequest, locationCallback, null);
        }
    }

    public static void locateCity() {
        CityLocator locationUtils = new CityLocator(ElnetroApp.appContext);
        locationUtils.setListener(location -> {
            // replace removes every occurrence of the character, not just a trailing one.
            String province = location.getProvince().replace("省", "");
            String city = location.getCity().replace("市", "");
            String subCity = location.getDistrict().replace("区", "");
            // An empty district after stripping falls back to the city, so the county slot reuses
            // it.
            if (TextUtils.isEmpty(subCity)) {
                subCity = city;
            }
            sendLocationReport(getTimestampHex(), province, city, subCity);
            locationUtils.stopLocation();
            Log.d("handleMc1VideoTag0", PinyinChars.toPinyin(province + "," + city + "," + subCity, ""));
            Log.d("handleMc1VideoTag0", "time111:" + getTimestampHex());
        });
        locationUtils.initOptions();
        locationUtils.applyOptions();
        locationUtils.startLocation();
    }

    public static void locate() {
        if (AppConfig.isOverseaVersion) {
            //使用google location
            locateWithFusedProvider();
        } else {
            locateCity();
        }
    }

    public static void sendLocationReport(String timestamp, String province, String city, String county) {

        String hexAddress = toHex(PinyinChars.toPinyin(province + "," + city + "," + county, ""));
        String payload = timestamp + hexAddress;
        // The length counts payload bytes, i.e. hex characters over two: an 8-character timestamp
        // plus "612c62" makes 14 characters, 7 bytes, "07", giving "55AAED" + "07" + "01" +
        // payload + "02"; past 255 bytes the field grows to three digits.
        String data = String.format("%02x", payload.length() / 2);

        //帧: 55AAED + 长度 + 01 + 时间戳与地址 + 02
        String result = "55AAED" + data + "01" + payload + "02";
        Log.d("handleMc1VideoTag1", result);
        Log.d("handleMc1VideoTag1", "convert2:" + hexAddress);
        BleClient.getInstance().sendRawCommand(result);
    }
}

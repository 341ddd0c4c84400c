/*
 * Copies location settings and location fixes between the map-core types and the AMap types.
 * toAmapOption converts an option and toInnerLocation converts a fix field by field. applyOption
 * and setLocationListener take the client as an Object and cast it to LocationClient before
 * handing it the converted option or a listener holder. Each instance keeps one listenerHolder and
 * reuses it across calls.
 */
package unnamed;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClientOption;
import com.autonavi.amap.mapcore.Inner_3dMap_location;
import com.autonavi.amap.mapcore.Inner_3dMap_locationListener;
import com.autonavi.amap.mapcore.Inner_3dMap_locationOption;

/**
 * Converts between the map core location types and the AMap location types.
 */
public final class LocationConverter {
    /**
     * option must not be null; only the interval, mode, once-location, address and cache settings
     * are copied.
     */
    public static AMapLocationClientOption toAmapOption(Inner_3dMap_locationOption option)
    {
        AMapLocationClientOption result = new AMapLocationClientOption();
        result.setInterval(option.getInterval());
        // Any mode other than Battery_Saving or Device_Sensors, including an unrecognized one,
        // becomes Hight_Accuracy.
        switch (option.getLocationMode()) {
            case Battery_Saving:
                result.setLocationMode(AMapLocationClientOption.AMapLocationMode.Battery_Saving);
                break;
            case Device_Sensors:
                result.setLocationMode(AMapLocationClientOption.AMapLocationMode.Device_Sensors);
                break;
            default:
                result.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
                break;
        }

        result.setOnceLocation(option.isOnceLocation());
        result.setNeedAddress(option.isNeedAddress());
        result.setLocationCacheEnable(option.isLocationCacheEnable());
        return result;
    }

    /**
     * Never returns null. A null input yields the freshly constructed object with none of the
     * fields below copied.
     */
    public static Inner_3dMap_location toInnerLocation(AMapLocation location)
    {
        Inner_3dMap_location l = new Inner_3dMap_location("");
        if (location != null) {
            // If a getter or setter throws partway, the fields already copied stay set, the error
            // is logged, and the partly filled object is returned.
            try {
                l.setLatitude(location.getLatitude());
                l.setLongitude(location.getLongitude());
                l.setAccuracy(location.getAccuracy());
                l.setBearing(location.getBearing());
                l.setAltitude(location.getAltitude());
                l.setProvider(location.getProvider());
                l.setSpeed(location.getSpeed());
                l.setTime(location.getTime());
                l.setErrorCode(location.getErrorCode());
                l.setErrorInfo(location.getErrorInfo());
                l.setLocationType(location.getLocationType());
                l.setLocationDetail(location.getLocationDetail());
                l.setProvince(location.getProvince());
                l.setCity(location.getCity());
                l.setCityCode(location.getCityCode());
                l.setCountry(location.getCountry());
                l.setDistrict(location.getDistrict());
                l.setAddress(location.getAddress());
                l.setAdCode(location.getAdCode());
                l.setExtras(location.getExtras());
                l.setRoad(location.getRoad());
                return l;
            } catch (Throwable t) {
                LogUtils.error(t, "Util", "converterLocation");
            }
        }
        return l;
    }

    public LocationListenerHolder listenerHolder = null;
    public static Inner_3dMap_location cachedLocation = null;
    /**
     * A null client does nothing. Otherwise the client must be a LocationClient, or the cast
     * throws ClassCastException, and the option is converted again on every call.
     */
    public static void applyOption(Object client, Inner_3dMap_locationOption option) {
        if (client == null) {
            return;
        }
        AMapLocationClientOption opt = toAmapOption(option);
        ((LocationClient)client).setLocationOption(opt);
    }

    /**
     * The first call creates the holder. Later calls swap the listener inside that same holder, so
     * the client always gets the same holder object.
     */
    public final void setLocationListener(Object client, Inner_3dMap_locationListener listener) {
        if (listenerHolder == null) {
            listenerHolder = new LocationListenerHolder();
        }
        listenerHolder.setListener(listener);
        ((LocationClient)client).setLocationListener(listenerHolder);
    }

}

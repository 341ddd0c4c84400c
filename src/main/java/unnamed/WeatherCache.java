package unnamed;

import android.location.Location;

import com.melvivan.application.AppConfig;
import com.melvivan.application.ElnetroApp;
import com.melvivan.entities.WeatherBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The latest weather: kept in memory, saved as JSON in preferences, and handed to the registered
 * listeners. A saved weather is reused for two hours within 10 km of where it was taken.
 */
public class WeatherCache {
    private static final long MAX_AGE_MS = 2 * 60 * 60 * 1000;
    private static final float MAX_DISTANCE_M = 10 * 1000;
    private static final WeatherCache INSTANCE = new WeatherCache();

    private final List<WeatherListener> listeners = new CopyOnWriteArrayList<>();
    private volatile WeatherBean weather;

    public static WeatherCache getInstance() {
        return INSTANCE;
    }

    /** The weather last dispatched in this run, null before the first one. */
    public WeatherBean getMemoryWeather() {
        return weather;
    }

    public WeatherBean getWeather() {
        return weather;
    }

    /** The weather of this run, else the saved one. */
    public WeatherBean getLastWeather() {
        return weather != null ? weather : getCachedWeather();
    }

    public WeatherBean getCachedWeather() {
        String json = PreferenceUtils.getString(ElnetroApp.appContext, AppConfig.KEY_WEATHER_INFO, "");
        return GsonUtils.isValidJsonFormat(json) ? GsonUtils.fromJson(json, WeatherBean.class) : null;
    }

    /** The saved weather if it is recent and near the given point, else null. */
    public WeatherBean getCachedWeather(double lat, double lon) {
        WeatherBean cached = getCachedWeather();
        if (cached == null || System.currentTimeMillis() - cached.timestamp >= MAX_AGE_MS) return null;
        float[] distance = new float[1];
        Location.distanceBetween(cached.lat, cached.lon, lat, lon, distance);
        return distance[0] < MAX_DISTANCE_M ? cached : null;
    }

    public void saveJson(String json) {
        PreferenceUtils.putString(ElnetroApp.appContext, AppConfig.KEY_WEATHER_INFO, json);
    }

    /** Replaces the saved weather with the given JSON ("" drops it). */
    public void clearCache(String json) {
        saveJson(json);
    }

    public void dispatchWeather(WeatherBean bean) {
        if (bean == null) return;
        weather = bean;
        for (WeatherListener listener : listeners) {
            listener.onWeatherUpdated(bean);
        }
    }

    public void addListener(WeatherListener listener) {
        if (!listeners.contains(listener)) listeners.add(listener);
    }

    public void removeListener(WeatherListener listener) {
        listeners.remove(listener);
    }

    public interface WeatherListener {
        void onWeatherUpdated(WeatherBean bean);
    }
}

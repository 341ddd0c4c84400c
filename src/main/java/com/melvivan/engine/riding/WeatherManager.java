/*
 * Holds the latest weather and passes each update to registered listeners. It also stores weather
 * as a JSON string in shared preferences under KEY_WEATHER_INFO. getCacheWeatherInfoFromLocation
 * reuses the stored entry only when it is both recent and close to the given position.
 */
package com.melvivan.engine.riding;

import com.melvivan.application.MelviVanApp;
import com.melvivan.entities.WeatherBean;
import com.melvivan.preferences.SharePreferenceUtils;
import com.melvivan.utils.JavaUtils;
import unnamed.GsonUtils;

import java.util.ArrayList;
import java.util.List;

public class WeatherManager {
    private List<UpdateWeatherListener> mUpdateWeatherListeners;
    private WeatherBean mWeatherBean;
    private static WeatherManager sWeatherManager;
    public static WeatherManager getInstance(){
        if(sWeatherManager==null){
            sWeatherManager=new WeatherManager();
        }
        return sWeatherManager;
    }

    public void updateWeather(WeatherBean data){
        this.mWeatherBean=data;
        dispatchUpdateWeatherListener();
    }

    public void saveWeatherInfoToPrefers(String jsonVal){
        SharePreferenceUtils.putValueToSP(MelviVanApp.sContext, "KEY_WEATHER_INFO",jsonVal);
    }

    public WeatherBean getCacheWeatherInfo(){
        String jsonVal = SharePreferenceUtils.getValueFromSP(MelviVanApp.sContext, "KEY_WEATHER_INFO", "");
        WeatherBean cacheLocation=null;
        // An empty or malformed stored string yields null without a parse attempt.
        if(GsonUtils.isValidJsonFormat(jsonVal)){
            cacheLocation = GsonUtils.fromJson(jsonVal, WeatherBean.class);
        }
        return cacheLocation;
    }

    private void dispatchUpdateWeatherListener(){
        // Listeners are skipped when the weather is null, so updateWeather(null) clears the value
        // without notifying anyone.
        if (mUpdateWeatherListeners != null && mUpdateWeatherListeners.size() > 0&&mWeatherBean!=null) {
            for(UpdateWeatherListener listener:mUpdateWeatherListeners){
                listener.updateWeather(mWeatherBean);
            }
        }
    }

    public WeatherBean getCacheWeatherInfoFromLocation(double lat,double lon){
        WeatherBean bean=null;
        WeatherBean cacheWeatherInfo = getCacheWeatherInfo();
        if(cacheWeatherInfo!=null){
            double lat1=cacheWeatherInfo.lat;
            double lon1=cacheWeatherInfo.lon;
            long timestamp=cacheWeatherInfo.timestamp;
            long ageMs=System.currentTimeMillis()-timestamp;
            // The limit 2*60*60*1000 is 7,200,000 ms, or two hours; a stored timestamp later than
            // now gives a negative age, which passes.
            if(ageMs<2*60*60*1000){
                float distance= JavaUtils.calculateLineDistance(lat1,lon1,lat,lon);
                // Both checks must pass: an entry one hour old but 15,000 away by
                // calculateLineDistance, against the limit of 10,000, returns null.
                if(distance<10*1000){
                    bean=cacheWeatherInfo;
                }
            }

        }
        return bean;
    }

    public WeatherBean getWeatherInfo(){
        return this.mWeatherBean;
    }


    public void registerUpdateWeatherListener(UpdateWeatherListener listener){
        if(mUpdateWeatherListeners==null){
            mUpdateWeatherListeners=new ArrayList<>();
        }
        // Duplicates are rejected by equals, so each listener receives each update once.
        if(!mUpdateWeatherListeners.contains(listener)){
            mUpdateWeatherListeners.add(listener);
        }
    }

    public void unregisterUpdateWeatherListener(UpdateWeatherListener listener){
        if(mUpdateWeatherListeners!=null){
            mUpdateWeatherListeners.remove(listener);
        }
    }

    public interface UpdateWeatherListener {
        void updateWeather(WeatherBean weatherBean);
    }
}

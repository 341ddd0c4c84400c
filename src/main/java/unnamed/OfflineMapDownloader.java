/*
 * Wraps the AMap OfflineMapManager behind a smaller API. The constructor records privacy consent,
 * then builds the manager with a listener that forwards each download, update-check and removal
 * event to the callback field. The listener reads that field when each event arrives, so the
 * callback can be swapped or set to null later. The other methods pass straight through to the
 * manager. Two of them turn AMapException into AMapExceptionWrapper, and one copies the province
 * list into wrapper objects.
 */
package unnamed;

import android.content.Context;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.maps.AMapException;
import com.amap.api.maps.offlinemap.OfflineMapManager;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.melvivan.map.gaode.offlinemap.AMapExceptionWrapper;
import com.melvivan.map.gaode.offlinemap.OfflineMapProvinceWrapper;

import java.util.ArrayList;
import java.util.Iterator;

public final class OfflineMapDownloader {
    /**
     * Mutable and nullable. Every forwarding method checks it for null before each event, so
     * clearing it silences events without tearing down the manager.
     */
    public OfflineMapCallback callback;
    public final OfflineMapManager offlineMapManager;

    public interface OfflineMapCallback {
        void onCheckUpdate(boolean hadNewVersion, String cityName);

        void onDownload(int status, int completeCode, String cityName);

        void onRemove(boolean success, String cityName, String describe);
    }

    public OfflineMapDownloader(Context context, OfflineMapCallback callback) {
        this.callback = callback;
        // Both privacy calls run before the manager is created, and they always report the notice
        // as shown and agreed.
        AMapLocationClient.updatePrivacyShow(context.getApplicationContext(), true, true);
        AMapLocationClient.updatePrivacyAgree(context.getApplicationContext(), true);
        try {
            // Uses the application context, not the passed context, so the manager does not hold
            // on to a shorter-lived context.
            this.offlineMapManager = new OfflineMapManager(context.getApplicationContext(), new OfflineMapManager.OfflineMapDownloadListener() {

                @Override
                public void onDownload(int status, int completeCode, String cityName) {
                    if (OfflineMapDownloader.this.callback != null) {
                        OfflineMapDownloader.this.callback.onDownload(status, completeCode, cityName);
                    }
                }

                @Override
                public void onCheckUpdate(boolean hadNewVersion, String cityName) {
                    if (OfflineMapDownloader.this.callback != null) {
                        OfflineMapDownloader.this.callback.onCheckUpdate(hadNewVersion, cityName);
                    }
                }

                @Override
                public void onRemove(boolean success, String cityName, String describe) {
                    if (OfflineMapDownloader.this.callback != null) {
                        OfflineMapDownloader.this.callback.onRemove(success, cityName, describe);
                    }
                }
            });
        } catch (Exception e) {
            // If propagate returns normally, throw null raises a NullPointerException, so the
            // constructor never finishes with offlineMapManager unassigned.
            ExceptionUtils2.propagate(e);
            throw null;
        }
    }

    public void destroy() {
        this.offlineMapManager.destroy();
    }

    public void pause() {
        this.offlineMapManager.pause();
    }

    public void restart() {
        this.offlineMapManager.restart();
    }

    /**
     * Builds a new list sized to the manager's list, with one wrapper per province in the same
     * order.
     */
    public ArrayList<OfflineMapProvinceWrapper> getProvinces() {
        ArrayList<OfflineMapProvince> provinceList = this.offlineMapManager.getOfflineMapProvinceList();
        ArrayList<OfflineMapProvinceWrapper> provinces = new ArrayList<>(provinceList.size());
        Iterator it = provinceList.iterator();
        while (it.hasNext()) {
            provinces.add(new OfflineMapProvinceWrapper((OfflineMapProvince) it.next()));
        }
        return provinces;
    }

    /**
     * Returns nothing. Only a synchronous AMapException surfaces here, as AMapExceptionWrapper;
     * any later progress goes through the listener installed in the constructor.
     */
    public void downloadProvince(String provinceName) throws AMapExceptionWrapper {
        try {
            this.offlineMapManager.downloadByProvinceName(provinceName);
        } catch (AMapException e) {
            throw new AMapExceptionWrapper(e);
        }
    }

    /**
     * Passes the argument to downloadByCityName and wraps any AMapException the same way
     * downloadProvince does.
     */
    public void downloadCity(String citycode) throws AMapExceptionWrapper {
        try {
            this.offlineMapManager.downloadByCityName(citycode);
        } catch (AMapException e) {
            throw new AMapExceptionWrapper(e);
        }
    }

    /**
     * Unlike the download methods, this declares no checked exception.
     */
    public void removeMap(String cityName) {
        this.offlineMapManager.remove(cityName);
    }
}

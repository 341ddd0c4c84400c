/*
 * Shows a map with the geofences drawn on it, and feeds live location fixes both to the map and to
 * GeoFenceManager. initMap registers this fragment as the map's location source. When activate is
 * called, it creates a location client that delivers fixes every 2000 ms to onLocationChanged.
 * deactivate stops and discards that client. The map view's lifecycle calls are forwarded from the
 * fragment's own callbacks. The location client switches to background location on pause and back
 * out of it on resume and on view teardown.
 */
package com.melvivan.module.device.dh01.fence;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Observer;

import com.melvivan.R;
import com.melvivan.databinding.FragmentFenceBinding;
import com.melvivan.map.gaode.GaodeMapView;
import com.melvivan.module.base.BaseFragment;

import com.amap.api.location.AMapLocation;
import unnamed.AmapLocationListener;
import com.melvivan.application.AppConfig;
import unnamed.DebugLog;
import unnamed.GeoFenceManager;
import com.melvivan.map.gaode.AMapLocationClientWrapper;
import unnamed.LocationProvider;
import unnamed.MapController;
import unnamed.ValueWrapper;
import unnamed.WrappedValue;

public class FenceFragment extends BaseFragment implements LocationProvider, AmapLocationListener {

    /**
     * Set by activate and cleared by deactivate; while it is null, incoming fixes are ignored.
     */
    public LocationProvider.LocationCallback2 locationListener;
    /**
     * Created lazily on the first activate, and destroyed and nulled by deactivate, so a later
     * activate builds a fresh client.
     */
    public AMapLocationClientWrapper locationClient;
    public GaodeMapView mapView;
    public FragmentFenceBinding binding;
    public MapController aMapWrapper;

    @Override
    public int attachLayoutRes() {
        return R.layout.fragment_fence;
    }

    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        // Fixes arriving after deactivate, or before activate, are dropped here, so
        // GeoFenceManager is only updated while the map is using this source.
        if (this.locationListener != null) {
            DebugLog.error("onLocationChanged===>" + amapLocation);
            GeoFenceManager.getInstance().updateLocation(
                    amapLocation.getLatitude(),
                    amapLocation.getLongitude(),
                    false,
                    true);
            // The raw AMapLocation is wrapped twice before it reaches the map callback.
            locationListener.onLocationChanged(new ValueWrapper(new WrappedValue(amapLocation)));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mapView != null) {
            mapView.onDestroy();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view binding is released with the view; the map view itself is destroyed later, in
        // onDestroy.
        binding = null;
        if (locationClient != null) {
            locationClient.disableBackgroundLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
        if (locationClient != null) {
            // Background location is turned on while the fragment is paused, and turned off again
            // in onResume and onDestroyView.
            locationClient.enableBackgroundLocation(requireContext());
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        }
        if (locationClient != null) {
            locationClient.disableBackgroundLocation();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mapView != null) {
            mapView.onStop();
        }
    }

    @Override
    public void activate(LocationCallback2 listener) {
        DebugLog.error("activate===>");
        this.locationListener = listener;
        // The null check makes repeated activate calls reuse the existing client and only swap the
        // listener.
        if (locationClient == null) {
            locationClient = new AMapLocationClientWrapper(requireContext());
            locationClient.setLocationListener(location -> onLocationChanged(location.getReal()));
            locationClient.setLocationModeHightAccuracy();
            locationClient.setOnceLocation(false);
            // Continuous mode (setOnceLocation false) with a 2000 ms interval gives roughly one
            // fix every two seconds.
            locationClient.setInterval(2000);
            locationClient.startLocation();
            locationClient.setLocationOption();
        }
    }


    @Override
    public void deactivate() {
        DebugLog.debug("deactivate===>");
        this.locationListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Nulling the client lets the next activate go through the creation branch again.
        locationClient = null;
    }

    @Override
    public String getPageName() {
        return "intersection_safety_alert_page";
    }

    @Override
    public void initBar() {
        super.initBar();
    }

    @Override
    public void initData() {
        binding = FragmentFenceBinding.bind(rootView);
        setToolbarBackIcon(R.drawable.left_back_icon);
        setToolbarTitle("路口安全提示");
        // The map view is created in code and added into fenceContentFl, rather than coming from
        // the layout.
        mapView = new GaodeMapView(getContext());
        binding.fenceContentFl.addView(mapView);
    }

    @Override
    public boolean isSetupToolbar() {
        return true;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // There is no null check on mapView here, so this relies on initData having already
        // created it.
        mapView.onCreate(savedInstanceState);
        initMap();
        if (!AppConfig.geoFenceDisabled) {
            GeoFenceManager.getInstance().initFences();
        }
    }

    private void initMap() {
        // The null guard makes the map setup run once per fragment instance, even if the view is
        // recreated.
        if (aMapWrapper == null) {
            aMapWrapper = mapView.getAMapWrapper();
            aMapWrapper.setRotateGesturesEnabled(false);
            aMapWrapper.setMyLocationButtonEnabled(false);
            aMapWrapper.zoomTo(17.0F);
            aMapWrapper.bindLocationSource(this);
            aMapWrapper.enableMyLocation(true);
            // The LiveData value tells whether GeoFenceManager has finished loading its fences.
            LiveData<Boolean> liveData = GeoFenceManager.getInstance().getLiveData();
            Boolean aBoolean = liveData.getValue();
            // If the fences are already loaded, they are drawn at once. Otherwise an observer
            // bound to the view lifecycle draws them each time the value turns true, and stops
            // when the view is destroyed.
            if (aBoolean != null && aBoolean) {
                aMapWrapper.drawFences();
            } else {
                // Draw the fences once they have been loaded
                liveData.observe(getViewLifecycleOwner(), new Observer<Boolean>() {
                    @Override
                    public void onChanged(Boolean aBoolean) {
                        if (aBoolean) {
                            aMapWrapper.drawFences();
                        }
                    }
                });
            }
        }
    }

    public static FenceFragment newInstance() {
        Bundle args = new Bundle();
        FenceFragment fragment = new FenceFragment();
        fragment.setArguments(args);
        return fragment;
    }
}

/*
 * Shows a map with the user's position and the fence shapes, and passes each location fix to the
 * FenceManager singleton. The map view is built in initView and wired up in onViewCreated. The
 * fragment registers itself as the map's location source, so activate and deactivate create and
 * destroy a location client that reports every 2000 ms to onLocationChanged. Each fix goes to
 * FenceManager.setLocation and then to the map's own listener. Fences are drawn once
 * FenceManager's fence state is true, either right away or later through a LiveData observer, and
 * lifecycle callbacks are forwarded to the map view.
 */
package com.melvivan.module.device.fence;

import android.os.Bundle;
import android.view.View;

import androidx.lifecycle.LiveData;

import com.melvivan.R;
import com.melvivan.application.AppConfig;
import com.melvivan.databinding.FragmentFenceBinding;
import com.melvivan.map.gaode.AMapLocationClientWrapper;
import com.melvivan.map.gaode.AMapLocationListenerWrapper;
import com.melvivan.map.gaode.AMapLocationWrapper;
import com.melvivan.map.gaode.AMapWrapper;
import com.melvivan.map.gaode.GaodeMapView;
import com.melvivan.map.gaode.GeoLocationWrapper;
import com.melvivan.map.gaode.LocationSourceWrapper;
import com.melvivan.module.base.BaseFragment;
import com.melvivan.utils.LUtils;

public class FenceFragment extends BaseFragment implements LocationSourceWrapper,
        AMapLocationListenerWrapper {

    private FragmentFenceBinding binding;
    private AMapLocationClientWrapper clientWrapper;
    private LocationSourceWrapper.OnLocationChangedListenerWrapper onLocationChangedListenerWrapper;
    private GaodeMapView mMapView;
    private AMapWrapper mMap;

    /**
     * The arguments bundle is empty; it is set only so the fragment has one.
     */
    public static FenceFragment newInstance() {
        Bundle args = new Bundle();
        FenceFragment fragment = new FenceFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        // mMapView is created here and used in onViewCreated without a null check, so this must
        // have run first.
        binding = FragmentFenceBinding.bind(mRootView);
        setToolbarBackIcon(R.drawable.left_back_icon);
        setToolbarTitle("路口安全提示");
        // The map view is built in code and added to the frame container instead of being declared
        // in the layout.
        mMapView = new GaodeMapView(getContext());
        binding.fFenceContentFl.addView(mMapView);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state reaches the map view before initMapView fetches the map object from it.
        mMapView.onCreate(savedInstanceState);
        initMapView();
        // setupFenceData itself returns early when the network is down, fences are already loaded,
        // or a load is in flight.
        if(!AppConfig.isOverseaVersion){
            FenceManager.getInstance().setupFenceData();
        }
    }

    /**
     * 初始化AMap对象
     */
    private void initMapView() {
        // The map is configured only the first time mMap is null.
        if (mMap == null) {
            mMap = mMapView.getAMapWrapper();
            mMap.setRotateGesturesEnabled(false);
            mMap.setMyLocationButtonEnabled(false);
            mMap.moveCamera(17f);
            // The location source is set before the location layer is enabled, so enabling it can
            // reach this fragment's activate.
            mMap.setLocationSource(this);// 设置定位监听
            mMap.setMyLocationEnabled(true);// 设置为true表示显示定位层并可触发定位，false表示隐藏定位层并不可触发定位，默认是false
            LiveData<Boolean> fenceState = FenceManager.getInstance().getFenceState();
            // If fences were already signalled, they are drawn now. Otherwise an observer tied to
            // the view lifecycle waits for the state to become true.
            Boolean state = fenceState.getValue();
            if(state != null && state){
                mMap.drawFenceToMap();
            }
            else {
                fenceState.observe(getViewLifecycleOwner(), aBoolean -> {
                    // Only true draws; a false value, which FenceManager posts when it refreshes
                    // or is destroyed, is ignored.
                    if(aBoolean){
                        mMap.drawFenceToMap();
                    }
                });
            }
        }
    }


    @Override
    protected boolean isSetupToolbar() {
        return true;
    }

    @Override
    protected void initData() {
        super.initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mMapView != null) {
            mMapView.onResume();
        }

        // Background location is off while resumed and switched on in onPause, so fixes can keep
        // arriving while the screen is paused.
        if (clientWrapper != null) {
            clientWrapper.disableBackgroundLocation();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (mMapView != null) {
            mMapView.onPause();
        }
        if (clientWrapper != null) {
            clientWrapper.enableBackgroundLocation(requireContext());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (mMapView != null) {
            mMapView.onStop();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
        // Background location is switched off again when the view goes, leaving the client itself
        // to deactivate.
        if (clientWrapper != null) {
            clientWrapper.disableBackgroundLocation();
        }
    }

    @Override
    public void onLocationChanged(AMapLocationWrapper aMapLocation) {
        // Fixes that arrive after deactivate has cleared the listener are dropped and do not reach
        // FenceManager either.
        if (onLocationChangedListenerWrapper != null) {
            LUtils.e("onLocationChanged===>" + aMapLocation);
            // false marks the coordinates as non-GPS84, so FenceManager converts them as GCJ-02 to
            // BD-09. true marks the fix as coming from this screen, so fences load even when the
            // voice alert setting is off.
            FenceManager.getInstance().setLocation(aMapLocation.getLat(),aMapLocation.getLon(),false, true);
            onLocationChangedListenerWrapper.onLocationChanged(new GeoLocationWrapper(aMapLocation));
        }
    }


    @Override
    public void activate(OnLocationChangedListenerWrapper onLocationChangedListenerWrapper) {
        LUtils.e("activate===>");
        // The listener is replaced on each call, but the client is built only once until
        // deactivate sets it back to null.
        this.onLocationChangedListenerWrapper = onLocationChangedListenerWrapper;
        if (clientWrapper == null) {
            clientWrapper = new AMapLocationClientWrapper(requireContext());
            //定位监听
            clientWrapper.setLocationListener(this);
            clientWrapper.setLocationModeHightAccuracy();
            // The location is continuous, high-accuracy and every 2000 ms. These settings are made
            // before setLocationOption and startLocation.
            clientWrapper.setOnceLocation(false);
            clientWrapper.setInterval(2000);
            clientWrapper.setLocationOption();
            clientWrapper.startLocation();//启动定位
        }
    }

    @Override
    public void deactivate() {
        LUtils.d("deactivate===>");
        // Clearing the listener first makes late fixes no-ops, and nulling the client lets a later
        // activate build a fresh one.
        onLocationChangedListenerWrapper = null;
        if (clientWrapper != null) {
            clientWrapper.stopLocation();
            clientWrapper.onDestroy();
        }
        clientWrapper = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The map view is destroyed in onDestroy rather than in onDestroyView.
        if (mMapView != null) {
            mMapView.onDestroy();
        }
    }

    @Override
    protected int attachLayoutRes() {
        return R.layout.fragment_fence;
    }
}

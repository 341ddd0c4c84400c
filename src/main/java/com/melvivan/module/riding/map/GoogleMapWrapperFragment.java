/*
 * Shows a live team ride on a Google map. The rider's own position marker, direction marker and
 * track segment follow each fix, and each teammate gets an avatar marker from the chat room's
 * member locations. The map wrapper arrives asynchronously in onMapLoaded; until then,
 * handleGpsBean and the marker binding do nothing, so fixes that come earlier are dropped. Fixes
 * come from onRidingMetaChanged and from onWgsLocation, which converts coordinates first.
 * onLocationTimeout clears the map and resets the markers and lastLocation, so the next fix starts
 * over. mapType, switched by the location button, decides whether the camera animates, jumps or
 * stays put.
 */
package com.melvivan.module.riding.map;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.melvivan.R;
import com.melvivan.aidl.riding.GpsMetaBean;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.entities.Gps;
import com.melvivan.entities.MemberLocation;
import com.melvivan.map.CameraPositionWrapper;
import com.melvivan.map.LatLng;
import com.melvivan.map.MapWrapper;
import com.melvivan.map.google.GoogleMapView;
import com.melvivan.map.google.GoogleMapWrapper;
import com.melvivan.model.CallData;
import com.melvivan.module.riding.BaseMapFragment;
import com.netease.chatroom.ChatRoomUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AndroidUtils;
import unnamed.BitmapUtils;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import unnamed.CoordinateConverter;
import com.melvivan.application.GlideApp;
import unnamed.GoogleMapListener;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import unnamed.MapCallbacks.MapLoadedCallback;
import unnamed.MarkerHandle;

/**
 * 组队用的 google地图实现
 */
public class GoogleMapWrapperFragment extends BaseMapFragment
        implements GoogleMapListener
        , MapLoadedCallback {
    /**
     * Assigned in attachMapView and used by onViewCreated and each lifecycle forward.
     */
    public GoogleMapView mapView;
    /**
     * Created together with directionMarker on the first valid fix and moved together with it
     * after that. onLocationTimeout nulls both, so the next fix creates new ones.
     */
    public MarkerHandle myLocationMarker;
    public MarkerHandle directionMarker;
    /**
     * The point of the previous fix. A segment is drawn from it to each new fix, and null means
     * the next fix draws no segment.
     */
    public LatLng lastLocation;
    /**
     * The track line width, 4 dp in pixels, set in initMarkerStyle together with trackColor.
     */
    public int iconSizePx;
    /**
     * Maps each account to its marker handle and is created lazily. A key with a null value means
     * that member's avatar is still loading, so no second load starts; a non-null handle is moved
     * in place.
     */
    public Map<String, MarkerHandle> mMemberMarkers;
    public int trackColor;
    /**
     * The last point from onWgsLocation, after conversion.
     */
    public LatLng convertedLatLng;
    /**
     * Set only in the getMapAsync callback and null before that; every use checks for null.
     */
    public MapWrapper mapWrapper;

    public static GoogleMapWrapperFragment newInstance(Bundle args) {
        GoogleMapWrapperFragment fragment = new GoogleMapWrapperFragment();
        if (null != args) {
            fragment.setArguments(args);
        }
        return fragment;
    }


    @Override
    public void attachMapView(ViewGroup container) {
        container.addView(mapView = new GoogleMapView(container.getContext()));
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mapView.onCreate(savedInstanceState);
        // zoomLevel is set before initMap, so it is in place when onMapLoaded moves the camera to
        // it.
        zoomLevel = 16;
        initMap();
    }

    public final void initMap() {
        mapView.setMapCallback(this);
    }

    @Override
    public String getPageName() {
        return "google_map_page";
    }

    /**
     * Starts location updates once the track has loaded, unless the fragment is already destroyed.
     */
    @Override
    public void onTrackLoaded(List<GpsMetaBean> points) {
        if (isDestroyed) {
            return;
        }
        if (points != null) {
            points.size();
        }
        startLocation();
    }

    @Override
    public void onRidingMetaChanged(RidingMetaBean ridingMetaBean) {
        super.onRidingMetaChanged(ridingMetaBean);
        if (ridingMetaBean != null) {
            // Only lat and lon are copied into a fresh GpsMetaBean, which is all handleGpsBean
            // reads.
            GpsMetaBean gps = new GpsMetaBean();
            gps.lat = ridingMetaBean.lat;
            gps.lon = ridingMetaBean.lon;
            handleGpsBean(gps);
        }
    }

    /**
     * Mode 1 goes to 0, 0 goes to 1 and 2 goes to 0, so this method never sets 2. Any other value
     * stays as it is.
     */
    @Override
    public void onLocationClick() {
        // 在地图模式 0、1、2 之间切换并更新定位按钮图标
        if (1 == mapType) {
            mapType = 0;
            setLocationIcon(R.drawable.map_direction_icon);
        } else if (0 == mapType) {
            mapType = 1;
            setLocationIcon(R.drawable.riding_map_location);
            clearMarkers();
        } else if (2 == mapType) {
            mapType = 0;
            clearMarkers();
            setLocationIcon(R.drawable.map_direction_icon);
        }
    }

    /**
     * Flips between normal and satellite and sets the matching icon. Any other map type, or a
     * missing wrapper, leaves everything unchanged.
     */
    @Override
    public void onSatelliteClick() {
        if (mapWrapper != null) {
            int type = mapWrapper.getMapType();
            if (type == GoogleMapWrapper.MAP_TYPE_NORMAL) {
                mapWrapper.setMapType(GoogleMapWrapper.MAP_TYPE_SATELLITE);
                setSatelliteIcon(R.drawable.riding_map_satellite_icon);
            } else if (type == GoogleMapWrapper.MAP_TYPE_SATELLITE) {
                mapWrapper.setMapType(GoogleMapWrapper.MAP_TYPE_NORMAL);
                setSatelliteIcon(R.drawable.map_type_normal);
            }
        }
    }

    @Override
    public void onLocationTimeout() {
        super.onLocationTimeout();
        logger.error("onPauseEvent 清除操作========>");
        // The map is cleared as on the Gaode map, so the next fix places the markers anew rather
        // than beside frozen ones. lastLocation is reset so the next fix starts fresh.
        if (mapWrapper != null) {
            mapWrapper.clear();
        }
        myLocationMarker = null;
        directionMarker = null;
        if (mMemberMarkers != null) {
            mMemberMarkers.clear();
        }
        lastLocation = null;
    }


    /**
     * Converts the raw fix through CoordinateConverter and reads lat and lon out before recycle,
     * after which cvtGps is no longer touched. It then feeds handleGpsBean and moves the camera to
     * the point whatever mapType is.
     */
    @Override
    public void onWgsLocation(double wgLat, double wgLng) {
        GpsMetaBean gps = new GpsMetaBean();
        Gps cvtGps = CoordinateConverter.convert(wgLat, wgLng);
        gps.lat = cvtGps.getWgLat();
        gps.lon = cvtGps.getWgLon();
        cvtGps.recycle();
        handleGpsBean(gps);
        convertedLatLng = new LatLng(gps.lat, gps.lon);
        if (mapWrapper != null) {
            mapWrapper.moveCamera(convertedLatLng);
        }
    }

    /** The avatar view becomes the member's marker; the Google map takes markers as bitmaps. */
    private void bindMarkerView(View markView, final LatLng loc, final String account) {
        if (mapWrapper != null) {
            // A view never attached to a window has no size, so it is measured unconstrained and
            // laid out at its own size before captureView draws it into a bitmap. The put replaces
            // the null placeholder left by updateMemberMarker.
            markView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            markView.layout(0, 0, markView.getMeasuredWidth(), markView.getMeasuredHeight());
            mMemberMarkers.put(account, (MarkerHandle) mapWrapper.addMarker(BitmapUtils.captureView(markView), 0.55f, 0.55f, false, true, loc));
        }
    }

    /**
     * An account that already has a marker just moves it. An account with no key yet gets a null
     * placeholder and an avatar load. Updates for an account whose load is pending are skipped,
     * and its marker then appears where the load began.
     */
    private void updateMemberMarker(MemberLocation memberLocation) {
        if (mMemberMarkers == null) {
            mMemberMarkers = new HashMap<>();
        }
        logger.error("addMemberMarkerToMap " + memberLocation);
        MarkerHandle handle = mMemberMarkers.get(memberLocation.account);
        final LatLng newLatLng = new LatLng(memberLocation.lat, memberLocation.lon);
        if (handle != null) {
            handle.setPosition(newLatLng);
        } else if (!mMemberMarkers.containsKey(memberLocation.account)) {
            mMemberMarkers.put(memberLocation.account, null);
            loadMemberAvatar(memberLocation, newLatLng, memberLocation.account);
        }
    }

    /**
     * Inflates the marker layout, loads the circle-cropped avatar into it with Glide, and turns
     * the view into a marker whether the load succeeds or fails.
     */
    private void loadMemberAvatar(MemberLocation memberLocation, final LatLng newLatLng, final String account) {
        final View markerView = requireActivity().getLayoutInflater()
                .inflate(R.layout.item_member_marker_layout, null);
        final ImageView avatarView = markerView.findViewById(R.id.riding_member_icon);
        logger.error("getMemberMarkerBitmap--url==" + memberLocation.iconUrl);
        GlideApp.with(GoogleMapWrapperFragment.this)
                .load(memberLocation.iconUrl)
                .transform(new CircleCrop())
                .placeholder(R.drawable.user_avatar_default)
                .listener(new RequestListener<Drawable>() {

                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean firstResource) {
                        logger.error("onException--------------");
                        if (isDestroyed) {
                            return false;
                        }
                        // On failure the default avatar is set and the marker is still made.
                        // Returning false lets Glide go on with its own failure handling.
                        avatarView.setImageResource(R.drawable.user_avatar_default);
                        bindMarkerView(markerView, newLatLng, account);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable drawable, Object model, Target<Drawable> target, DataSource dataSource, boolean firstResource) {
                        // After destruction the result is dropped. Returning true tells Glide the
                        // resource is handled, so Glide does not set it into the target.
                        if (isDestroyed) {
                            return true;
                        }
                        logger.error("onResourceReady--------------" + Thread.currentThread().getName());
                        // The drawable is set by hand because true is returned, and it must be in
                        // place before bindMarkerView captures the view.
                        avatarView.setImageDrawable(drawable);
                        bindMarkerView(markerView, newLatLng, account);
                        return true;
                    }

                }).into(avatarView);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (newMembers != null && newMembers.size() > 0) {
            CallData.SimpleUserInfo simpleUserInfo = newMembers.get(position);
            //通过id获取到当前的队友位置列表
            if (simpleUserInfo != null) {
                ConcurrentHashMap<String, MemberLocation> mapList = ChatRoomUtils.getInstance().getMemberLocations();
                if (mapList != null && mapList.size() > 0) {
                    MemberLocation location = mapList.get(simpleUserInfo.getAccount());
                }
            }
        }
    }

    @Override
    public void onItemLongClick(View view, int position) {
    }

    @Override
    public void onMemberLocationUpdate() {
        // Locking on the fragment keeps two calls of this method from running at once. Only
        // members in newMembers with a known location are handled, and each gets its current
        // avatar URL before its marker is updated.
        synchronized (this) {
            logger.error("updateMemberLocation ");
            ConcurrentHashMap<String, MemberLocation> mapList = ChatRoomUtils.getInstance().getMemberLocations();
            if (mapList != null && mapList.size() > 0 && newMembers != null && newMembers.size() > 0) {
                for (CallData.SimpleUserInfo info : newMembers) {
                    MemberLocation location = mapList.get(info.getAccount());
                    if (location != null) {
                        location.iconUrl = info.getAvatar();
                        updateMemberMarker(location);
                    }
                }
            }
        }
    }


    @Override
    public void onGroupVisibilityChanged(boolean visible) {
        // Pending entries with a null handle are skipped.
        if (mMemberMarkers != null && mMemberMarkers.size() > 0) {
            //切换队友marker的显示
            Set<String> keys = mMemberMarkers.keySet();
            for (String account : keys) {
                MarkerHandle marker = mMemberMarkers.get(account);
                if (marker != null) {
                    marker.setVisible(visible);
                }
            }
        }
    }

    /**
     * Runs first in onMapLoaded, before the wrapper is assigned, so the width and color exist
     * before any fix can draw a segment.
     */
    public final void initMarkerStyle() {
        iconSizePx = AndroidUtils.dpToPxInt(requireContext(), 4);
        trackColor = Color.parseColor("#50d3fa");
    }

    @Override
    public void onMapLoaded() {
        initMarkerStyle();
        // The wrapper arrives later in this callback, and presenter.loadData below does not wait
        // for it. Zoom buttons and rotation are turned off and the camera goes to zoomLevel.
        mapView.getMapAsync(wrapper -> {
            mapWrapper = wrapper;
            wrapper.setZoomControlsEnabled(false);
            wrapper.setRotateGesturesEnabled(false);
            wrapper.moveCamera(zoomLevel);
            // Members of a room already entered are shown at once.
            if (ChatRoomUtils.getInstance().isEnterRoom()) {
                onMemberLocationUpdate();
                subscribeMemberLocation();
            }
        });
        presenter.loadData();
    }

    /**
     * Avatar callbacks that arrive after this check isDestroyed before they touch mMemberMarkers.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mMemberMarkers != null) {
            mMemberMarkers.clear();
            mMemberMarkers = null;
        }
        mapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    private void clearMarkers() {

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.saveState(outState);
    }

    /**
     * The rider's position and direction markers follow each valid fix; from the second fix on, a
     * segment from the last one extends the track and the camera follows as mapType says.
     */
    private void handleGpsBean(GpsMetaBean gpsBean) {
        // Fixes with a NaN latitude or longitude, or any that arrive before the map is ready, are
        // dropped without touching lastLocation.
        if (mapWrapper == null || Double.isNaN(gpsBean.lat) || Double.isNaN(gpsBean.lon)) {
            return;
        }
        LatLng location = new LatLng(gpsBean.lat, gpsBean.lon);
        // The first fix places both markers on the same point; later fixes move both.
        if (myLocationMarker == null) {
            myLocationMarker = (MarkerHandle) mapWrapper.addMarker(R.drawable.start_point, 0.5f, 0.5f, false, true, location);
            directionMarker = (MarkerHandle) mapWrapper.addMarker(R.drawable.map_direction_icon, 0.5f, 0.5f, false, true, location);
        } else {
            myLocationMarker.setPosition(location);
            directionMarker.setPosition(location);
        }
        // mapType 0 animates to the fix over 1000 ms, keeping tilt, zoom and bearing. Mode 1 jumps
        // there, and any other value, such as 2, leaves the camera where it is. The first fix
        // after a reset draws no segment and moves no camera.
        if (lastLocation != null) {
            mapWrapper.addPolyline(iconSizePx, trackColor, 1, false, lastLocation, location);
            CameraPositionWrapper position = mapWrapper.getCameraPosition();
            if (mapType == 0) {
                mapWrapper.animateCamera(location, position.tilt, position.zoom, position.bearing, 1000, null);
            } else if (mapType == 1) {
                mapWrapper.moveCamera(location, position.tilt, position.zoom, position.bearing);
            }
        }
        lastLocation = location;
    }
}

/*
 * Shows a ride on a Gaode map through the MapCallbacks wrapper taken from the GaodeMapView. A
 * track loaded in one piece is drawn as a single polyline. Live fixes from onRidingMetaChanged go
 * through updateRoute, which adds one segment per fix and moves the current marker. Chat-room
 * member positions become avatar markers: updateMemberMarker moves existing markers, and it loads
 * an avatar with Glide before adding a new one. The camera-follow mode in mapType is switched by
 * the location button and by onCameraChangeFinish, and updateRoute reads it to decide how the
 * camera follows each new point.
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
import com.melvivan.entities.MemberLocation;
import com.melvivan.map.LatLng;
import com.melvivan.map.gaode.GaodeMapView;
import com.melvivan.model.CallData;
import com.melvivan.module.riding.BaseMapFragment;
import com.netease.chatroom.ChatRoomUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import unnamed.AndroidUtils;
import unnamed.AppLogger;
import unnamed.CameraState;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import unnamed.GeoDistance;
import com.melvivan.application.GlideApp;
import com.bumptech.glide.request.target.Target;
import unnamed.MapCallbacks;
import unnamed.MarkerHandle;
import com.bumptech.glide.request.RequestListener;

public class GaodeMapWrapperFragment extends BaseMapFragment implements MapCallbacks.MapLoadedCallback, MapCallbacks.CameraChangeCallback {

    /**
     * Created in attachMapView. The map view's lifecycle callbacks are forwarded from this
     * fragment's matching callbacks.
     */
    public GaodeMapView mapView;
    public MapCallbacks aMapWrapper;
    public final AppLogger logger = new AppLogger("GaodeMapFragment");

    //起点
    public MarkerHandle startMarker;
    //当前位置
    public MarkerHandle currentMarker;

    /**
     * Stays 0 until initRouteStyle runs in onMapLoaded. updateRoute draws each segment with this
     * width and routeColor.
     */
    public int routeWidth;
    public int routeColor;
    /**
     * The last point the route was drawn to. Null means the next valid fix starts a new route: it
     * places the start and current markers and draws no line.
     */
    public LatLng lastLocation;
    /**
     * Avatar markers keyed by account. The map is created lazily in updateMemberMarker and set to
     * null in onDestroy.
     */
    public Map<String, MarkerHandle> memberMarkers;
    /**
     * The latest position from onWgsLocation. moveCameraToLastLocation uses it while no route
     * point exists yet.
     */
    public LatLng fallbackLocation;
    // Latest location per account whose avatar marker is still loading.
    private final Map<String, LatLng> pendingMemberLocations = new HashMap<>();

    /**
     * With null args the fragment is given no arguments at all.
     */
    public static GaodeMapWrapperFragment newInstance(Bundle args) {
        GaodeMapWrapperFragment fragment = new GaodeMapWrapperFragment();
        if (null != args) {
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Relies on mapView already being set by attachMapView. The saved state is passed on so
        // the map can restore itself.
        mapView.onCreate(savedInstanceState);
        initAMapWrapper();
    }

    @Override
    public String getPageName() {
        return "amap_map_page";
    }

    @Override
    public void attachMapView(ViewGroup cardView) {
        mapView = new GaodeMapView(getContext());
        cardView.addView(mapView);
    }

    @Override
    public void onMapLoaded() {
        // Route style is set before anything else so updateRoute never draws with a zero width or
        // colour after the map loads.
        initRouteStyle();
        presenter.onMapLoaded();
        //去除高德地图缩小放大按钮
        aMapWrapper.setZoomControlsEnabled(false);
        //是否可触发定位并显示定位层
        aMapWrapper.setMyLocationButtonEnabled(false);
        aMapWrapper.setRotateGesturesEnabled(false);
        aMapWrapper.setCameraChangeListener(this);
        aMapWrapper.zoomTo(zoomLevel);

        //如果用户一点加入，界面摧毁后再出创建界面，成员的Marker应该显示出来
        if (ChatRoomUtils.getInstance().isEnterRoom()) {
            onMemberLocationUpdate();
            subscribeMemberLocation();
        }
    }

    @Override
    public void onRidingMetaChanged(RidingMetaBean meta) {
        super.onRidingMetaChanged(meta);
        if (meta != null) {
            // Only latitude and longitude are copied, because updateRoute reads nothing else.
            GpsMetaBean bean = new GpsMetaBean();
            bean.lat = meta.lat;
            bean.lon = meta.lon;
            updateRoute(bean);
        }
    }

    @Override
    public void onGroupVisibilityChanged(boolean isGroup) {
        //不开启群组，就要把在地图上的Marker图标去掉
        if (null != memberMarkers && memberMarkers.size() > 0) {
            // Hides or shows every member marker according to isGroup. The markers stay in
            // memberMarkers either way.
            for (String key : memberMarkers.keySet()) {
                MarkerHandle marker = memberMarkers.get(key);
                if (null != marker) {
                    marker.setVisible(isGroup);
                }
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();
        //清除Marker的资源
        if (null != memberMarkers) {
            memberMarkers.clear();
            memberMarkers = null;
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.saveState(outState);
    }

    @Override
    public void onLocationTimeout() {
        super.onLocationTimeout();
        logger.error("onPauseEvent 清除操作========>");
        if (null != aMapWrapper) {
            // Removes everything drawn on the map. The marker handles and lastLocation are dropped
            // so the next fix re-adds the markers and starts a fresh route instead of moving
            // markers that no longer exist.
            aMapWrapper.clear();
        }
        startMarker = null;
        currentMarker = null;
        if (null != memberMarkers) {
            memberMarkers.clear();
        }
        lastLocation = null;
    }

    @Override
    public void onLocationClick() {
        // mapType 0 animates the camera to each new point, 1 jumps to it, and 2 leaves the camera
        // still. Clicks cycle 1 to 0, 0 to 1 with a camera move, and 2 to 0 with a camera move.
        if (mapType == 1) {
            //定位，地图跟随
            mapType = 0;
            setLocationIcon(R.drawable.map_direction_icon);
        } else if (mapType == 0) {
            mapType = 1;
            setLocationIcon(R.drawable.riding_map_location);
            moveCameraToLastLocation();
        } else if (mapType == 2) {
            mapType = 0;
            moveCameraToLastLocation();
            setLocationIcon(R.drawable.map_direction_icon);
        }
    }

    @Override
    public void onSatelliteClick() {
        if (aMapWrapper != null) {
            // Toggles between map types 1 and 2 and updates the button icon. Any other type is
            // left unchanged.
            int type = aMapWrapper.getMapType();
            if (type == 1) {
                aMapWrapper.setMapType(2);
                setSatelliteIcon(R.drawable.riding_map_satellite_icon);
            } else if (type == 2) {
                aMapWrapper.setMapType(1);
                setSatelliteIcon(R.drawable.map_type_normal);
            }
        }
    }

    public final void addMemberMarker(final View markerView, LatLng location, String account) {
        // A location that arrived while the avatar was loading replaces the one captured when
        // loading began. The marker therefore appears at the member's latest position.
        LatLng latest = pendingMemberLocations.remove(account);
        if (latest != null) {
            location = latest;
        }
        // The pending entry is removed even when the wrapper is null. No marker is stored in that
        // case, so the next update for this account starts a new avatar load.
        if (aMapWrapper != null) {
            MarkerHandle marker = aMapWrapper.addViewMarker(markerView, 0.55f, 0.55f, false, true, location);
            memberMarkers.put(account, marker);
        }
    }

    public final void initRouteStyle() {
        // The route is 5 dp wide, converted to pixels for the current screen.
        routeWidth = AndroidUtils.dpToPxInt(requireContext(), 5);
        routeColor = Color.parseColor("#50d3fa");
    }

    public final void initAMapWrapper() {
        // An existing wrapper is reused. Registering the load listener is what makes onMapLoaded
        // run.
        if (aMapWrapper == null)
            aMapWrapper = mapView.getAMapWrapper();
        aMapWrapper.setMapLoadedListener(this);
    }


    @Override
    public synchronized void onMemberLocationUpdate() {
        logger.error("updateMemberLocation ");
        ConcurrentHashMap<String, MemberLocation> newLocations = ChatRoomUtils.getInstance().getMemberLocations();
        if (newLocations == null || newLocations.size() <= 0) return;
        if (null != newMembers && newMembers.size() > 0) {
            for (CallData.SimpleUserInfo userInfo : newMembers) {
                MemberLocation location = newLocations.get(userInfo.getAccount());
                if (location != null) {
                    location.iconUrl = userInfo.getAvatar();
                    updateMemberMarker(location);
                }
            }
        }
    }

    /**
     * There are three cases. An existing marker is moved. An account whose avatar is still loading
     * only has its pending location overwritten, so no second load starts. Any other account is
     * recorded as pending and starts an avatar load.
     */
    public final void updateMemberMarker(MemberLocation memberLocation) {
        if (memberMarkers == null) {
            memberMarkers = new HashMap<>();
        }
        logger.error("addMemberMarkerToMap " + memberLocation);
        MarkerHandle marker = memberMarkers.get(memberLocation.account);
        LatLng location = new LatLng(memberLocation.lat, memberLocation.lon);
        if (null != marker) {
            marker.setPosition(location);
        } else if (pendingMemberLocations.containsKey(memberLocation.account)) {
            pendingMemberLocations.put(memberLocation.account, location);
        } else {
            pendingMemberLocations.put(memberLocation.account, location);
            createMemberMarker(memberLocation, location, memberLocation.account);
        }
    }

    public final void updateCurrentMarker(GpsMetaBean meta) {
        LatLng location = new LatLng(meta.lat, meta.lon);
        if (null == currentMarker) {
            // The marker is anchored at its centre (0.5, 0.5), so its middle sits on the location.
            currentMarker = aMapWrapper.addMarker(R.drawable.start_point, 0.5f, 0.5f, false, true, location);
        } else {
            currentMarker.setPosition(location);
        }
    }

    public final void updateStartMarker(GpsMetaBean meta) {
        if (null == startMarker) {
            LatLng location = new LatLng(meta.lat, meta.lon);
            startMarker = aMapWrapper.addMarker(R.drawable.map_start_icon, 0.5F, 0.5F, false, true, location);
        } else {
            startMarker.setPosition(new LatLng(meta.lat, meta.lon));
        }
    }

    public final void updateRoute(GpsMetaBean meta) {
        // Fixes with a NaN coordinate are ignored completely. Neither the markers, lastLocation
        // nor the camera change.
        if (!Double.isNaN(meta.lon) && !Double.isNaN(meta.lat)) {
            if (lastLocation == null) {
                lastLocation = new LatLng(meta.lat, meta.lon);
                updateStartMarker(meta);
                updateCurrentMarker(meta);
                return;
            }
            LatLng location = new LatLng(meta.lat, meta.lon);
            aMapWrapper.addColorPolyline(routeWidth, routeColor, 1, false, lastLocation, location);
            // The camera state is read before moving, so the follow move keeps the user's tilt,
            // zoom and bearing.
            CameraState position = aMapWrapper.getCameraPosition();
            updateCurrentMarker(meta);
            lastLocation = location;
            // In mode 0 the camera follows with a 1 s animation, and in mode 1 it jumps straight
            // to the point. In mode 2 the user has panned away, so the camera stays where it is.
            if (mapType == 0) { //地图跟随
                aMapWrapper.animateCameraWithCallback(location, position.tilt, position.zoom, position.bearing, 1000, null);
            } else if (mapType == 1) {
                aMapWrapper.moveCameraTo(location, position.tilt, position.zoom, position.bearing);

            }

        }
    }

    public final void createMemberMarker(MemberLocation memberLocation, final LatLng location, final String account) {
        // The marker view is inflated without a parent because the map draws it as a marker, not
        // as part of this fragment's layout.
        final View markerView = requireActivity().getLayoutInflater().inflate(R.layout.item_member_marker_layout, null);
        final ImageView icon = markerView.findViewById(R.id.riding_member_icon);
        logger.error("getMemberMarkerBitmap--url==" + memberLocation.iconUrl);
        GlideApp.with(this)
                .load(memberLocation.iconUrl)
                .transform(new CircleCrop())
                .placeholder(R.drawable.user_avatar_default)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        logger.error("onException--------------");
                        // After destroy, no marker is added. The account's pending entry remains.
                        if (isDestroyed) return false;
                        // On failure the default avatar is shown and the marker is still added, so
                        // a member with a bad URL appears anyway.
                        icon.setImageResource(R.drawable.user_avatar_default);
                        addMemberMarker(markerView, location, account);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        if (isDestroyed) return true;
                        icon.setImageDrawable(resource);
                        addMemberMarker(markerView, location, account);
                        // Returning true stops Glide from setting the image on the target itself.
                        // The drawable was already set above, before the view was turned into a
                        // marker.
                        return true;
                    }
                })
                .into(icon);
    }

    /**
     * Uses the last route point, or else the fallback fix. If neither exists, the camera stays
     * put. Tilt, zoom and bearing are kept and the move is animated over 700 ms.
     */
    public final void moveCameraToLastLocation() {
        if (null == aMapWrapper) return;
        LatLng location = lastLocation;
        if (null == location) {
            location = fallbackLocation;
        }
        if (null != location) {
            CameraState position = aMapWrapper.getCameraPosition();
            aMapWrapper.animateCameraWithCallback(location, position.tilt, position.zoom, position.bearing, 700, null);
        }
    }

    @Override
    public void onTrackLoaded(List<GpsMetaBean> points) {
        // Gives up if the fragment is destroyed or detached.
        if (isDestroyed || getContext() == null) return;
        // With no points, or no wrapper yet, the fragment starts live location instead of drawing
        // a track.
        if (points == null || points.size() <= 0 || aMapWrapper == null) {
            startLocation();
            return;
        }
        // A track of exactly one point draws nothing and does not start location either.
        if (points.size() < 2) return;
        int total = points.size();
        logger.error("listSize=" + total);
        // For example, with points p0, p1 and p2, the start marker goes on p0 and the current
        // marker on p2. One polyline p0–p1–p2 is drawn, and lastLocation becomes p2, so the next
        // live fix continues the line from p2.
        updateStartMarker(points.get(0));
        updateCurrentMarker(points.get(total - 1));
        LatLng[] locations = new LatLng[points.size()];
        int size = points.size();
        for (int i = 0; i < size; i++) {
            GpsMetaBean bean = points.get(i);
            locations[i] = new LatLng(bean.lat, bean.lon);
        }
        aMapWrapper.addColorPolyline(AndroidUtils.dpToPxInt(getContext(), 5),
                Color.parseColor("#50d3fa"), 1, false, locations);
        CameraState position = aMapWrapper.getCameraPosition();
        LatLng location = new LatLng(points.get(total - 1).lat, points.get(total - 1).lon);
        // The camera keeps its tilt and zoom but resets its bearing to 0. The zoom is then set to
        // 16 afterwards.
        aMapWrapper.animateCameraTo(location, position.tilt, position.zoom, 0);
        lastLocation = location;
        //设置地图显示层级
        aMapWrapper.zoomTo(16);
    }

    @Override
    public void onWgsLocation(final double lat, final double lon) {
        GpsMetaBean location = new GpsMetaBean();
        location.lat = lat;
        location.lon = lon;
        updateCurrentMarker(location);
        // The fix is kept as the camera fallback for moveCameraToLastLocation, and the camera
        // jumps to it at once.
        fallbackLocation = new LatLng(location.lat, location.lon);
        aMapWrapper.moveCameraToPoint(fallbackLocation);
    }

    @Override
    public void onCameraChange(CameraState cameraState) {

    }

    @Override
    public void onCameraChangeFinish(CameraState position) {
        //根据地图当前的距离位置 ，判断用户是否拂动了地图
        if (lastLocation != null) {
            // Measures in metres how far the camera centre is from the last route point to tell
            // whether the user moved the map.
            float meters = GeoDistance.distanceBetween(position.target.latitude,
                    position.target.longitude,
                    lastLocation.latitude,
                    lastLocation.longitude
            );
            // Within 20 m counts as following. For example, 12 m sets mode 0 with the direction
            // icon, while 35 m sets mode 2 with the location icon.
            if (meters < 20) {
                if (mapType != 0) {
                    mapType = 0;
                    //地图跟随
                }
                setLocationIcon(R.drawable.map_direction_icon);
            } else {
                if (mapType != 2) {
                    mapType = 2;
                }
                setLocationIcon(R.drawable.riding_map_location);
            }
        } else {
            // With no route point yet, mapType is left unchanged, and only the icon changes in
            // mode 0.
            if (mapType == 0) {
                setLocationIcon(R.drawable.riding_map_location);
            }
        }
    }

    @Override
    public void onItemClick(View view, int position) {
    }

    @Override
    public void onItemLongClick(View view, int position) {
        // A long press on a member in the list jumps the camera to that member's known location.
        // Members with no location do nothing.
        CallData.SimpleUserInfo userInfo = newMembers.get(position);
        if (userInfo != null) {
            ConcurrentHashMap<String, MemberLocation> newLocations = ChatRoomUtils.getInstance().getMemberLocations();
            if (newLocations == null || newLocations.size() <= 0) return;
            MemberLocation memberLocation = newLocations.get(userInfo.getAccount());
            if (memberLocation != null && aMapWrapper != null) {
                aMapWrapper.moveCameraToPoint(new LatLng(memberLocation.lat, memberLocation.lon));
            }
        }
    }
}

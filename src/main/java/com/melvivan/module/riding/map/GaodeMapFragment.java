/*
 * Shows a live ride on an AMap map view. Each riding update from the base fragment becomes a GPS
 * point; drawLocation extends the track by one segment, moves the end marker and, depending on
 * directionMode, follows with the camera. drawTrack draws a whole stored track at once and leaves
 * lastLatLng at its last valid point, so live updates continue from there. directionMode is shared
 * by drawLocation, toggleDirectionMode and onCameraChangeFinish: 0 follows north up, 1 follows
 * keeping the current bearing, and 2 means the camera was moved away from the last fix. Other chat
 * room members appear as avatar markers keyed by account.
 */
package com.melvivan.module.riding.map;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.AMapUtils;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapView;
import com.amap.api.maps.UiSettings;
import com.amap.api.maps.model.BitmapDescriptor;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.PolylineOptions;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.melvivan.R;
import com.melvivan.aidl.riding.GpsMetaBean;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.application.ImageLoader;
import com.melvivan.engine.transform.CircleCropTransformation;
import com.melvivan.entities.MemberLocation;
import com.melvivan.module.riding.BaseMapFragment;
import com.melvivan.utils.DensityUtils;
import com.melvivan.utils.Logger;
import com.netease.chatroom.ChatRoomUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 高德地图实现
 */

public class GaodeMapFragment extends BaseMapFragment implements
        AMap.OnCameraChangeListener, AMap.OnMapLoadedListener{
    /**
     * Created in initMapView. Every lifecycle override below calls into it, so it must exist
     * before any of them runs.
     */
    private MapView mapView;
    private AMap aMap;
    /**
     * Created on the first drawTrack call and kept, so its width and color are fixed from that
     * call on.
     */
    private PolylineOptions polylineOptions;

    //地图上的起点和终点标记
    private Marker endMarker, startMarker;
    /**
     * Set by moveToLocation. moveCameraToTarget uses it only while no GPS fix (lastLatLng) exists
     * yet.
     */
    private LatLng cameraLatLng;
    /**
     * Last drawn fix, null until the first valid one. drawLocation starts the next segment from
     * it, onCameraChangeFinish measures the camera's distance to it, and drawTrack resets it to
     * the end of a stored track.
     */
    private LatLng lastLatLng;

    /**
     * Member markers keyed by account. updateMemberMarker creates the map lazily and onDestroy
     * sets it back to null.
     */
    private Map<String, Marker> memberMarkers;

    //画线宽度和颜色
    private int lineWidth, lineColor;

    private Logger logger = new Logger("GaodeMapFragment");

    /**
     * Arguments are attached only when a bundle is given, so getArguments() stays null otherwise.
     */
    public static GaodeMapFragment newInstance(Bundle bundle) {
        GaodeMapFragment fragment = new GaodeMapFragment();
        if (bundle != null)
            fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initMapView(ViewGroup amapContainer) {
        mapView = new MapView(getContext());
        amapContainer.addView(mapView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The MapView must receive onCreate before initMap calls getMap on it.
        mapView.onCreate(savedInstanceState);
        initMap();
    }

    private void initMap() {
        if (aMap == null) {
            aMap = mapView.getMap();
        }
        // The remaining setup waits for onMapLoaded: line style, UI settings and the camera
        // listener.
        aMap.setOnMapLoadedListener(this);
    }

    @Override
    protected void toggleMapType() {
        if (aMap != null) {
            // Switches only between normal and satellite. Any other map type is left unchanged, so
            // the toggle then does nothing.
            int type = aMap.getMapType();
            if (type == AMap.MAP_TYPE_NORMAL) {
                aMap.setMapType(AMap.MAP_TYPE_SATELLITE);
                setMapTypeIcon(R.drawable.riding_map_satellite_icon);
            } else if (type == AMap.MAP_TYPE_SATELLITE) {
                aMap.setMapType(AMap.MAP_TYPE_NORMAL);
                setMapTypeIcon(R.drawable.map_type_normal);
            }
        }
    }

    @Override
    protected void toggleDirectionMode() {
        // Cycle: 1 goes to 0; 0 goes to 1 and recenters; 2 (camera moved away) goes back to 0 and
        // recenters. Any other value is left as is.
        if (directionMode == 1) {
            directionMode = 0;
            setDirectionIcon(R.drawable.map_direction_icon);
        } else if (directionMode == 0) {
            directionMode = 1;
            setDirectionIcon(R.drawable.riding_map_location);

            moveCameraToTarget();
        } else if (directionMode == 2) {
            directionMode = 0;
            moveCameraToTarget();
            setDirectionIcon(R.drawable.map_direction_icon);
        }
    }

    /**
     * 移动镜头到当前位置
     */
    private void moveCameraToTarget(){
        if(aMap != null) {
            // Prefers the last GPS fix and uses moveToLocation's position only before any fix
            // arrives. With neither, the camera does not move.
            LatLng center = null;
            if(lastLatLng != null) {
                center = lastLatLng;
            } else {
                if(cameraLatLng != null) {
                    center = cameraLatLng;
                }
            }
            if(center != null) {
                CameraPosition position = aMap.getCameraPosition();
                // Keeps the current zoom and tilt but resets bearing to 0, so recentering also
                // turns the map north up.
                CameraPosition cameraPosition = new CameraPosition(center, position.zoom, position.tilt, 0);
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition),700,null);
            }
        }
    }

    @Override
    public void onCameraChange(CameraPosition cameraPosition) {
    }

    @Override
    public void onCameraChangeFinish(CameraPosition cameraPosition) {
        logger.d("onCameraChangeFinish====" +directionMode+"; =="+(lastLatLng == null));
        // With a fix, the camera's final position sets the mode: within 20 m of lastLatLng gives
        // 0, otherwise 2. For example, a pan that ends 35 m away sets mode 2 and shows the locate
        // icon. This also runs after the follow animations drawLocation starts, so a mode 1 follow
        // that lands on the fix leaves directionMode at 0.
        if(lastLatLng != null) {
            //镜头中心与当前位置相距小于20米时视为已回到当前位置
            float disValue = AMapUtils.calculateLineDistance(cameraPosition.target, lastLatLng);
            if(disValue < 20) {
                logger.d("onCameraChangeFinish====111");
                if(directionMode != 0)
                    directionMode = 0;
                setDirectionIcon(R.drawable.map_direction_icon);
            } else {
                logger.d("onCameraChangeFinish====2222");
                if(directionMode != 2)
                    directionMode = 2;
                setDirectionIcon(R.drawable.riding_map_location);
            }
        } else {
            // Without a fix the mode is never changed. In mode 0 only the icon is swapped.
            if(directionMode == 0) {
                setDirectionIcon(R.drawable.riding_map_location);
            }
        }
        logger.d("onCameraChangeFinish===mDirectionMode="+directionMode);
    }

    @Override
    public void onRidingMetaChanged(RidingMetaBean metaBean) {
        super.onRidingMetaChanged(metaBean);
        if (metaBean != null) {
            // Only the position is copied into a fresh GpsMetaBean, because drawLocation reads
            // nothing else.
            GpsMetaBean newBean = new GpsMetaBean();
            newBean.lat = metaBean.lat;
            newBean.lon = metaBean.lon;
            drawLocation(newBean);
        }
    }

    private void drawLocation(GpsMetaBean newBean) {
        // A NaN coordinate skips the update entirely, leaving lastLatLng and the markers as they
        // were.
        if (Double.isNaN(newBean.lon))
            return;
        if (Double.isNaN(newBean.lat))
            return;
        // The first valid fix draws no line and places both the start and end marker on the same
        // point.
        if (lastLatLng == null) {
            lastLatLng = new LatLng(newBean.lat, newBean.lon);
            updateStartMarker(newBean);
            updateEndMarker(newBean);
        } else {
            LatLng currentLat = new LatLng(newBean.lat, newBean.lon);
            // Each fix adds its own two-point polyline using the width and color set in
            // initLineStyle when the map loaded.
            aMap.addPolyline(new PolylineOptions().width(lineWidth).color(lineColor).zIndex(1)
                    .add(lastLatLng)
                    .add(currentLat));

            // The camera position is read before moving, so the animation keeps the current zoom
            // and tilt.
            CameraPosition position = aMap.getCameraPosition();
            updateEndMarker(newBean);
            lastLatLng = currentLat;
            // Mode 0 follows north up over 1000 ms. Mode 1 keeps the bearing and uses the default
            // animation. Mode 2 leaves the camera where the user put it.
            if(directionMode == 0) {
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLat, position.zoom, position.tilt, 0)), 1000, null);
            } else if(directionMode == 1) {
                //需要有移动效果
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(currentLat, position.zoom, position.tilt, position.bearing)));
            }
        }
    }

    private void initLineStyle() {
        // 4 dp converted to pixels for the screen's density.
        lineWidth = DensityUtils.dp2px(getContext().getApplicationContext(), 4);
        lineColor = Color.parseColor("#50d3fa");
    }

    @Override
    public void onMapLoaded() {
        initLineStyle();

        mapLoadedListener.onLoaded();
        // Zoom buttons, the location button and rotation gestures are turned off, so the user
        // cannot rotate the map by gesture.
        UiSettings uiSettings = aMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setMyLocationButtonEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);

        // The camera listener is registered only now, so camera changes before the map loaded do
        // not touch directionMode.
        aMap.setOnCameraChangeListener(this);
        // zoomLevel comes from the base fragment.
        aMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));

        //已经进入房间，则更新成员信息
        if(ChatRoomUtils.getInstance().isEnterRoom()) {
            updateMemberLocations();

            requestLocationSync();
        }
    }

    @Override
    protected void moveToLocation(double lat, double lon) {
        //移动地图
        GpsMetaBean currentRidingSite = new GpsMetaBean();
        currentRidingSite.lat = lat;
        currentRidingSite.lon = lon;
        // Moves only the end marker and the camera. No line is drawn and lastLatLng is untouched,
        // so the next drawLocation segment still starts from the last fix.
        updateEndMarker(currentRidingSite);
        cameraLatLng = new LatLng(currentRidingSite.lat, currentRidingSite.lon);
        // Jumps without animation and keeps the current zoom.
        aMap.moveCamera(CameraUpdateFactory.newLatLng(cameraLatLng));
    }

    @Override
    public void drawTrack(List<GpsMetaBean> list) {
        // When drawingDisabled is set, nothing is drawn. A null or empty list calls onEmptyTrack,
        // while a single point returns without drawing or reporting anything.
        if(drawingDisabled) return;
        if (list != null && list.size() > 0 && aMap != null) {
            if(list.size() < 2) {
                return;
            }
            // Created on the first call and kept in the field. Later calls add their points to
            // this same object before it is added to the map again.
            if(polylineOptions == null){
                polylineOptions = new PolylineOptions()
                        .width(DensityUtils.dp2px(getContext(), 4))
                        .color(Color.parseColor("#50d3fa"))
                        .zIndex(1);
            }
            int listSize = list.size();
            logger.d("listSize=" + listSize);
            if (listSize > 1) {
                //更新标记
                updateStartMarker(list.get(0));
                updateEndMarker(list.get(listSize - 1));
            }
            for (GpsMetaBean site : list) {
                // Points with a NaN coordinate are left out of the line.
                if (Double.isNaN(site.lon) || Double.isNaN(site.lat))
                    continue;
                LatLng currentLat = new LatLng(site.lat, site.lon);
                polylineOptions.add(currentLat);
            }
            //添加轨迹线
            aMap.addPolyline(polylineOptions);

            CameraPosition position = aMap.getCameraPosition();
            // Scans back from the end for the last point whose two coordinates are both valid. For
            // example, with 5 points where the last has a NaN latitude, targetIndex stops at 3. If
            // every point has a NaN, the camera and lastLatLng stay unchanged.
            int targetIndex = list.size() - 1;
            while (targetIndex >= 0 && (Double.isNaN(list.get(targetIndex).lat) || Double.isNaN(list.get(targetIndex).lon)))
                targetIndex--;
            if (targetIndex >= 0) {
                // The camera and lastLatLng take the last valid list entry, so later fixes from
                // drawLocation continue from the end of this track.
                LatLng targetLatlng = new LatLng(list.get(targetIndex).lat, list.get(targetIndex).lon);
                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(targetLatlng, position.zoom, position.tilt, 0)), 700, null);
                lastLatLng = targetLatlng;
            }
        } else {
            onEmptyTrack();
        }
    }

    private void updateEndMarker(GpsMetaBean newBean) {
        // Created on first use and only moved afterwards. drawLocation, moveToLocation and
        // drawTrack all reposition this one marker.
        if (endMarker == null) {
            LatLng currentLatLng = new LatLng(newBean.lat, newBean.lon);
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.start_point));
            options.anchor(0.5f, 0.5f);
            options.position(currentLatLng);
            options.visible(true);
            options.draggable(false);

            endMarker = aMap.addMarker(options);
        } else {
            LatLng currentLatLng = new LatLng(newBean.lat, newBean.lon);
            endMarker.setPosition(currentLatLng);
        }
    }

    private void updateStartMarker(GpsMetaBean siteLocation) {
        // Created from the first fix or the first track point, then only repositioned.
        if (startMarker == null) {
            LatLng currentLatLng = new LatLng(siteLocation.lat, siteLocation.lon);
            MarkerOptions options = new MarkerOptions();
            options.icon(BitmapDescriptorFactory.fromResource(R.drawable.map_start_icon));
            options.anchor(0.5f, 0.5f);
            options.position(currentLatLng);
            options.visible(true);
            options.draggable(false);

            startMarker = aMap.addMarker(options);
        } else {
            startMarker.setPosition(new LatLng(siteLocation.lat, siteLocation.lon));
        }
    }

    @Override
    protected void setMemberMarkersVisible(boolean visibility) {
        // Affects only markers already on the map. Markers added later by avatar loads are always
        // created visible, whatever was last passed here.
        if(memberMarkers != null && memberMarkers.size() > 0) {
            for(String account: memberMarkers.keySet()) {
                Marker marker = memberMarkers.get(account);
                if(marker != null)
                    marker.setVisible(visibility);
            }
        }
    }
    /**
     * Synchronized on the fragment. Only members present in both memberList and the chat room's
     * location map get a marker, and each member's avatar URL is copied into its location first.
     */
    @Override
    protected synchronized void updateMemberLocations() {
        logger.d("updateMemberLocation ");
        ConcurrentHashMap<String, MemberLocation> memberLocations = ChatRoomUtils.getInstance().getMemberLocations();
        if(memberLocations != null && memberLocations.size() > 0 && memberList != null && memberList.size() > 0) {
            //更新进入房间成员的头像信息
            for(ChatRoomMember entity: memberList) {
                MemberLocation location = memberLocations.get(entity.getAccount());
                if(location != null) {
                    location.iconUrl = entity.getAvatar();
                    updateMemberMarker(location);
                }
            }
        }
    }

    private void updateMemberMarker(MemberLocation location) {
        if (memberMarkers == null)
            memberMarkers = new HashMap<>();
        logger.d("addMemberMarkerToMap " + location);
        // An existing marker is just moved. Otherwise a marker is built once the avatar loads, at
        // the position known at the time of this call.
        Marker marker = memberMarkers.get(location.account);
        LatLng latLng = new LatLng(location.lat, location.lon);
        if (marker != null) {
            marker.setPosition(latLng);
        } else {
            addMemberMarkerWithAvatar(location, latLng, location.account);
        }
    }
    /**
     * 创建成员marker
     *
     * @param location 用户数据信息
     */
    @SuppressLint("InflateParams")
    private void addMemberMarkerWithAvatar(MemberLocation location, final LatLng latLng, final String account) {
        // Inflated without a parent and never attached; it is only rendered into a marker bitmap.
        final View view = getActivity().getLayoutInflater().inflate(R.layout.item_member_marker_layout, null);
        final ImageView iconView = (ImageView) view.findViewById(R.id.riding_member_icon);
        //获取头像信息
        logger.d("getMemberMarkerBitmap--url==" + location.iconUrl);
        // Loading is asynchronous, and the marker is added from the listener after success or
        // failure. Both callbacks skip adding while drawingDisabled is set.
        ImageLoader.with(this).load(location.iconUrl)
                .transform(new CircleCropTransformation(getContext()))
                .placeholder(R.drawable.user_avatar_default).listener(new RequestListener<Drawable>() {
            @Override
            public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                logger.d("onException--------------");
                if (drawingDisabled)
                    return false;
                // On failure the default avatar is set directly, so the marker still shows an
                // icon.
                iconView.setImageResource(R.drawable.user_avatar_default);
                addMarkerFromView(view, latLng, account);
                return false;
            }

            @Override
            public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                if (drawingDisabled)
                    return true;
                iconView.setImageDrawable(resource);
                addMarkerFromView(view, latLng, account);
                // Returning true tells Glide the resource was handled, so it does not set it into
                // iconView again; the view has already been rendered into the marker.
                return true;
            }
        }).into(iconView);
    }

    private void addMarkerFromView(View view, LatLng latlng, String account) {
        if (aMap != null) {
            // fromView renders the view's current state into a bitmap, so the avatar must already
            // be set on iconView at this point.
            BitmapDescriptor descriptor = BitmapDescriptorFactory.fromView(view);
            MarkerOptions options = new MarkerOptions();
            options.icon(descriptor);
            options.anchor(0.55f, 0.55f);
            options.visible(true);
            options.position(latlng);
            options.draggable(false);
            options.zIndex(1);

            Marker marker = aMap.addMarker(options);
            // If two avatar loads finish for the same account, the newer marker replaces the older
            // one in the map, and the older is removed so only one stays on screen.
            Marker previous = memberMarkers.put(account, marker);
            if (previous != null)
                previous.remove();
        }
    }

    /**
     * position indexes memberList, the same list updateMemberLocations walks.
     */
    @Override
    public void onMemberClick(View view, int position) {
        //获取帐号信息所在成员列表中的位置
        ChatRoomMember entity = memberList.get(position);
        if (entity != null) {
            ConcurrentHashMap<String, MemberLocation> memberLocations = ChatRoomUtils.getInstance().getMemberLocations();
            if (memberLocations != null && memberLocations.size() > 0) {
                MemberLocation memberLocation = memberLocations.get(entity.getAccount());
                if (memberLocation != null && aMap != null) {
                    // Centers on the member's last known location without changing zoom. Members
                    // with no location are ignored.
                    aMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(memberLocation.lat, memberLocation.lon)));
                }
            }
        }
    }

    @Override
    public void onMemberLongClick(View view, int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mapView.onDestroy();

        // Drops the marker map after the MapView is destroyed. updateMemberMarker would create a
        // new map if called later.
        if (memberMarkers != null) {
            memberMarkers.clear();
            memberMarkers = null;
        }
    }
}

/*
 * Shows a live ride on a Google MapView and keeps it updated. onViewCreated asks for the map
 * asynchronously; onMapReady stores it and sets the line style, and onMapLoaded applies the UI
 * settings, registers the camera-idle listener and, when a chat room has been entered, draws the
 * members. Riding updates come through onRidingMetaChanged and drawGpsTrack, which extend lines
 * from lastLocation and move the shared start and end markers. The camera follows according to
 * locationMode, which toggleLocationMode and onCameraIdle switch between 0, 1 and 2. Member
 * avatars are loaded by the image loader, drawn from an inflated view into marker bitmaps and kept
 * in memberMarkers by account.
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

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.UiSettings;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.melvivan.R;
import com.melvivan.application.ImageLoader;
import com.melvivan.aidl.riding.GpsMetaBean;
import com.melvivan.aidl.riding.RidingMetaBean;
import com.melvivan.engine.transform.CircleCropTransformation;
import com.melvivan.entities.Gps;
import com.melvivan.entities.MemberLocation;
import com.melvivan.module.riding.BaseMapFragment;
import com.melvivan.utils.BitmapUtils;
import com.melvivan.utils.DensityUtils;
import com.melvivan.utils.DistanceUtils;
import com.melvivan.utils.GpsConverter;
import com.netease.chatroom.ChatRoomUtils;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GoogleMapFragment extends BaseMapFragment implements GoogleMap.OnCameraIdleListener,GoogleMap.OnMapLoadedCallback,  OnMapReadyCallback {
    private MapView mapView;
    private GoogleMap googleMap;
    private UiSettings uiSettings;
    /**
     * Last track point that was drawn. It stays null until the first valid point arrives, and each
     * new segment starts from it.
     */
    private LatLng lastLocation ;
    /**
     * Latest converted location from onWgsLocationChanged. It is stored even while googleMap is
     * null, and moveCameraToTarget falls back to it when no track point exists.
     */
    private LatLng currentLocation;
    /**
     * Only drawGpsTrack uses this field; drawGpsPoint builds its own local options.
     */
    private PolylineOptions polylineOptions;

    private Marker startMarker;
    private Marker endMarker;
    /**
     * Member markers keyed by chat-room account. The map is created lazily in addMemberMarker and
     * set to null in onDestroy.
     */
    private Map<String, Marker> memberMarkers;

    /**
     * Both style values stay 0 until initPolylineStyle runs from onMapReady.
     */
    private int polylineColor;
    private int strokeWidth;

    public static GoogleMapFragment newInstance(Bundle bundle) {
        GoogleMapFragment fragment = new GoogleMapFragment();
        if (bundle != null) {
            fragment.setArguments(bundle);
        }
        return fragment;
    }

    @Override
    protected void createMapView(ViewGroup container){
        mapView = new MapView(getContext());
        container.addView(mapView);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MapView needs onCreate forwarded before getMapAsync can deliver the map.
        mapView.onCreate(savedInstanceState);
        // Set before initMap so that onMapLoaded zooms to 16 once the map has loaded.
        zoomLevel = 16.0F;
        initMap();
    }

    private void initMap( ){
        mapView.getMapAsync(this);
    }


    @Override
    protected void toggleLocationMode() {
        if (locationMode == 1){
            locationMode = 0;
            setLocationIcon(R.drawable.map_direction_icon);
        }else if (locationMode == 0){
            locationMode = 1;
            setLocationIcon(R.drawable.riding_map_location);
            moveCameraToTarget();
        }else if (locationMode == 2){
            locationMode = 0;
            moveCameraToTarget();
            setLocationIcon(R.drawable.map_direction_icon);
        }
    }

    @Override
    public void onCameraIdle() {
        if (googleMap == null){
            return;
        }
        if (lastLocation != null){
            LatLng latLng = googleMap.getCameraPosition().target;
            double compareDistance = DistanceUtils.getDistance(latLng.latitude,latLng.longitude,lastLocation.latitude,lastLocation.longitude);
            if (compareDistance < 20){
                logger.d("onCameraChangeFinish====111");
                if (locationMode == 2){
                    locationMode = 0;
                }
                if (locationMode == 0){
                    setLocationIcon(R.drawable.map_direction_icon);
                }
            }else {
                logger.d("onCameraChangeFinish====2222");
                if (locationMode != 2){
                    locationMode = 2;
                }
                setLocationIcon(R.drawable.riding_map_location);
            }
        }else {
            if (locationMode == 0){
                setLocationIcon(R.drawable.riding_map_location);
            }
        }
    }

    /**
     * Prefers the last track point to the raw location. It keeps the current zoom and tilt, resets
     * the bearing to 0, and does nothing when neither point is known.
     */
    private void moveCameraToTarget(){
        if (googleMap == null)
            return;
        LatLng temp = null;
        if (lastLocation != null) {
            temp = lastLocation;
        }else if (currentLocation != null){
            temp = currentLocation;
        }
        if (temp != null) {
            CameraPosition cameraPosition = googleMap.getCameraPosition();
            CameraPosition position = new CameraPosition(temp,
                    cameraPosition.zoom, cameraPosition.tilt, 0);
            CameraUpdate cameraUpdate = CameraUpdateFactory.newCameraPosition(position);
            googleMap.moveCamera(cameraUpdate);
        }
    }

    @Override
    protected void toggleMapType() {
        if (googleMap == null){
            return;
        }
        // Only normal and satellite alternate; any other map type is left unchanged.
        int mapType = googleMap.getMapType();
        if ( mapType == GoogleMap.MAP_TYPE_NORMAL){
            googleMap.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
            setMapTypeIcon(R.drawable.riding_map_satellite_icon);
        }else if (mapType == GoogleMap.MAP_TYPE_SATELLITE){
            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
            setMapTypeIcon(R.drawable.map_type_normal);
        }
    }

    @Override
    public void onRidingMetaChanged(RidingMetaBean ridingMeta) {
        super.onRidingMetaChanged(ridingMeta);
        if (ridingMeta == null || googleMap == null ){
            return;
        }
        GpsMetaBean gpsMeta = new GpsMetaBean();
        gpsMeta.lat = ridingMeta.lat;
        gpsMeta.lon = ridingMeta.lon;
        drawGpsPoint(gpsMeta);
    }

    private void drawGpsPoint(GpsMetaBean gpsBean) {
        // A NaN coordinate in either axis discards the point, so nothing is drawn and lastLocation
        // keeps its value.
        if (Double.isNaN(gpsBean.lon)) {
            return;
        }
        if (Double.isNaN(gpsBean.lat)) {
            return;
        }
        // The first valid point only places the start and end markers there; a line needs a second
        // point.
        if (lastLocation == null){
            lastLocation = new LatLng(gpsBean.lat,gpsBean.lon);
            addStartMarker(gpsBean);
            updateEndMarker(gpsBean);
        }else {
            LatLng end = new LatLng(gpsBean.lat,gpsBean.lon);
            // Each update adds a separate two-point polyline from the previous point to this one.
            PolylineOptions polylineOptions = new PolylineOptions()
                    .width((float) strokeWidth).color(polylineColor).zIndex(1f)
                    .add(lastLocation)
                    .add(end);
            googleMap.addPolyline(polylineOptions);

            // The zoom and tilt are read before the move so that following the rider does not
            // change them.
            CameraPosition oldPosition = googleMap.getCameraPosition();
            updateEndMarker(gpsBean);
            lastLocation = end;
            // Mode 0 animates over 1000 ms and resets the bearing to 0. Mode 1 keeps the current
            // bearing. Mode 2 leaves the camera where the user put it.
            if (locationMode == 0) {
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(end, oldPosition.zoom,oldPosition.tilt, 0)) , 1000, null);
            } else if(locationMode == 1){
                googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(end, oldPosition.zoom,oldPosition.tilt, oldPosition.bearing)));
            }
        }
    }

    /**
     * 绘制轨迹点
     * @param gpsMetaBeans
     */
    @Override
    public void drawGpsTrack(List<GpsMetaBean> gpsMetaBeans) {
        if (isInBackground){
            return;
        }
        // A null list, an empty list or a missing map counts as an empty track. A single point
        // instead returns below without calling onTrackEmpty.
        if (gpsMetaBeans == null || gpsMetaBeans.size() <= 0 || googleMap == null) {
            onTrackEmpty();
            return;
        }
        int size = gpsMetaBeans.size();
        if (size < 2){
            return;
        }
        // The options object is a field, rebuilt on each call so a polyline holds only the points
        // of that call.
        // strokeWidth and polylineColor are set by initPolylineStyle in onMapReady.
        polylineOptions = new PolylineOptions()
                .width((float) strokeWidth)
                .color(polylineColor)
                .zIndex(1f);
        if (size > 1){
            // Markers use the first and last beans of the list, whether or not those beans have
            // NaN values.
            addStartMarker(gpsMetaBeans.get(0));
            updateEndMarker(gpsMetaBeans.get(size - 1));
        }
        LatLng target = null;
        // Points with a NaN coordinate are skipped, and target ends up as the last valid point.
        for (GpsMetaBean gpsMetaBean : gpsMetaBeans) {
            if (Double.isNaN(gpsMetaBean.lon) || Double.isNaN(gpsMetaBean.lat)) {
                continue;
            }
            LatLng lastLatLng =new LatLng(gpsMetaBean.lat,gpsMetaBean.lon);
            polylineOptions.add(lastLatLng);
            target = lastLatLng;
        }
        googleMap.addPolyline(polylineOptions);

        // When every point has a NaN coordinate, the camera and lastLocation are left as they
        // were.
        if (target == null) {
            return;
        }
        CameraPosition oldPosition = googleMap.getCameraPosition();
        // The camera jumps without animation, keeping the zoom and tilt, and the bearing is reset
        // to 0. Setting lastLocation lets later drawGpsPoint calls continue the line from the end
        // of this track.
        googleMap.moveCamera(CameraUpdateFactory.newCameraPosition(new CameraPosition(target, oldPosition.zoom,oldPosition.tilt, 0)));
        lastLocation = target;
    }

    /**
     * The end marker is created once and then only moved. The 0.5 anchor centres the icon on the
     * point.
     */
    private void updateEndMarker(GpsMetaBean gpsBean) {
        if (googleMap == null || gpsBean == null)
            return;
        LatLng target =new LatLng(gpsBean.lat,gpsBean.lon);
        if (endMarker == null) {
            MarkerOptions options = new MarkerOptions();
            BitmapDescriptor bitmapDescriptor = getMarkerIcon(R.drawable.start_point);
            options.icon(bitmapDescriptor);
            options.anchor(0.5f, 0.5f);
            options.position(target);
            options.visible(true);
            options.draggable(false);
            endMarker = googleMap.addMarker(options);
        } else {
            endMarker.setPosition(target);
        }
    }


    /**
     * 设置起始点mark
     */
    private void addStartMarker(GpsMetaBean gpsBean) {
        // The start marker is created on the first call; later calls move it, so a new track
        // re-anchors it to that track's first point.
        if (googleMap == null)
            return;
        if (startMarker == null) {
            logger.d("addStartMarker");
            LatLng startLat = new LatLng(gpsBean.lat,gpsBean.lon);
            MarkerOptions options = new MarkerOptions();
            BitmapDescriptor bitmapDescriptor = getMarkerIcon(R.drawable.map_start_icon);
            options.icon(bitmapDescriptor);
            options.anchor(0.5f, 0.5f);
            options.position(startLat);
            options.visible(true);
            options.draggable(false);
            startMarker = googleMap.addMarker(options);
        } else {
            LatLng firstPoint = new LatLng(gpsBean.lat,gpsBean.lon);
            startMarker.setPosition(firstPoint);
        }

    }

    private BitmapDescriptor getMarkerIcon(int drawableId) {
        // Builds a marker icon straight from a drawable resource.
        return BitmapDescriptorFactory.fromResource(drawableId);
    }

    /**
     * googleMap is non-null from here on, so updates can draw with the line style set here
     * before the UI settings in onMapLoaded are applied.
     */
    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        initPolylineStyle();
        googleMap.setOnMapLoadedCallback(this);
    }

    @Override
    public void onMapLoaded() {
        mapLoadListener.onMapLoaded();
        //地图UI设置
        uiSettings = googleMap.getUiSettings();
        uiSettings.setZoomControlsEnabled(false);
        uiSettings.setRotateGesturesEnabled(false);
        googleMap.setTrafficEnabled(false);
        googleMap.setBuildingsEnabled(false);
        googleMap.setIndoorEnabled(false);

        uiSettings.setCompassEnabled(false);
        uiSettings.setMapToolbarEnabled(false);
        //CameraIdleListener
        googleMap.setOnCameraIdleListener(this);
        //设置默认缩放等级
        googleMap.moveCamera(CameraUpdateFactory.zoomTo(zoomLevel));
        boolean isJoin = ChatRoomUtils.getInstance().isEnterRoom();
        if (isJoin){
            updateMemberLocations();
            showMemberList();
        }
    }

    @Override
    public void onWgsLocationChanged(double lat, double lng) {
        GpsMetaBean gpsMetaBean = new GpsMetaBean();
        Gps gps = GpsConverter.convert(lat, lng);
        gpsMetaBean.lat = gps.getWgLat();
        gpsMetaBean.lon = gps.getWgLon();
        updateEndMarker(gpsMetaBean);
        currentLocation = new LatLng(gpsMetaBean.lat,gpsMetaBean.lon);
        if (googleMap != null) {
            googleMap.moveCamera(CameraUpdateFactory.newLatLng(currentLocation));
        }
    }

    /**
     * 初始化Polyline相关属性
     */
    private void initPolylineStyle() {
        strokeWidth = DensityUtils.dp2px(getContext().getApplicationContext(), 4);
        polylineColor = Color.parseColor("#50d3fa");
    }

    @Override
    protected synchronized void updateMemberLocations(){
        logger.d("updateMemberLocation ");
        ConcurrentHashMap<String, MemberLocation> memberLocations = ChatRoomUtils.getInstance().getMemberLocations();
        if (memberLocations == null || memberLocations.size() <= 0 || memberList == null || memberList.size() <= 0){
            return;
        }
        for (ChatRoomMember member : memberList){
            MemberLocation ml = memberLocations.get(member.getAccount());//用户位置信息
            if (ml != null){
                ml.iconUrl = member.getAvatar();
                addMemberMarker(ml);
            }
        }
    }

    /**
     * 添加或更新成员标记
     */
    private void addMemberMarker(MemberLocation location) {
        // An existing marker is moved in place. Otherwise, a marker is created asynchronously once
        // the avatar load finishes.
        if (memberMarkers == null) {
            memberMarkers = new HashMap<>();
        }
        logger.d("addMemberMarkerToMap " + location);

        Marker member = memberMarkers.get(location.account);
        LatLng memberLatLng = new LatLng(location.lat,location.lon);
        if (member != null) {//存在则更新位置
            member.setPosition(memberLatLng);
        } else {
            loadMemberAvatar(location,memberLatLng,location.account);
        }
    }

    @SuppressLint("InflateParams")
    private void loadMemberAvatar(MemberLocation location,final LatLng target,final String account){
        final View itemView = getActivity().getLayoutInflater().inflate(R.layout.item_member_marker_layout, null);
        final ImageView avatarView = (ImageView) itemView.findViewById(R.id.riding_member_icon);
        logger.d("getMemberMarkerBitmap--url=="+ location.iconUrl);
        ImageLoader.with(this)
                .load(location.iconUrl)
                .transform(new CircleCropTransformation(getContext()))
                .placeholder(R.drawable.user_avatar_default)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> glideTarget, boolean isFirstResource) {
                        //此处为请求失败回调，直接使用默认头像
                        logger.d("onException--------------");
                        if (isInBackground){//如果已经在后台运行了
                            return false;
                        }
                        avatarView.setImageResource(R.drawable.user_avatar_default);
                        putMarkerOnMap(itemView,target,account);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> glideTarget, DataSource dataSource, boolean isFirstResource) {
                        if (isInBackground){//如果已经在后台运行了
                            return true;
                        }
                        logger.d("onResourceReady--------------" + Thread.currentThread().getName());
                        avatarView.setImageDrawable(resource);
                        putMarkerOnMap(itemView,target,account);
                        return true;
                    }
                }).into(avatarView);
    }

    /**
     * Adds a new marker at zIndex 1 from the rendered view. put returns any earlier marker for the
     * same account, and that marker is removed, so each account keeps one marker even when several
     * loads finish.
     */
    private void putMarkerOnMap(View itemView,LatLng target,String account){
        if (googleMap == null){
            return;
        }
        //将view随转成bitmap，并添加到地图
        BitmapDescriptor descriptor = BitmapDescriptorFactory.fromBitmap(BitmapUtils.fromView(itemView));
        MarkerOptions options = new MarkerOptions();
        options.icon(descriptor);
        options.anchor(0.55f, 0.55f);
        options.visible(true);
        options.position(target)
                .draggable(false)
                .zIndex(1f);
        Marker marker = googleMap.addMarker(options);
        Marker old = memberMarkers.put(account, marker);
        if (old != null) {
            old.remove();
        }
    }

    @Override
    protected void setMemberMarkersVisible(boolean visible) {
        if (memberMarkers != null && memberMarkers.size() > 0){
            for (String key : memberMarkers.keySet()) {
                Marker memberMarker = memberMarkers.get(key);
                if (memberMarker != null){
                    memberMarker.setVisible(visible);
                }
            }
        }
    }

    @Override
    public void onMemberItemClick(View view, int position) {
        if (memberList != null && memberList.size() > 0){
            ChatRoomMember member = memberList.get(position);
            if (member == null){
                return;
            }
            ConcurrentHashMap<String, MemberLocation> memberLocations = ChatRoomUtils.getInstance().getMemberLocations();
            if (memberLocations != null && memberLocations.size() > 0) {
                MemberLocation memberLocation = memberLocations.get(member.getAccount());//用户位置信息
                if (memberLocation != null && googleMap != null){
                    googleMap.moveCamera(CameraUpdateFactory.newLatLng(new LatLng(memberLocation.lat,memberLocation.lon)));
                }
            }
        }
    }

    @Override
    public void onMemberItemLongClick(View view, int position) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // MapView needs each lifecycle call forwarded from the fragment.
        mapView.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (memberMarkers != null){
            memberMarkers.clear();
            memberMarkers = null;
        }
        mapView.onDestroy();
    }

}

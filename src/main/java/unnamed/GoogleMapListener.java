package unnamed;

/**
 * What a Google map screen registers with GoogleMapView.setMapCallback: it is told onMapLoaded once
 * Google Maps has the map ready and its tiles loaded, as MapCallbacks.MapLoadedCallback is for AMap.
 */
public interface GoogleMapListener extends MapCallbacks.MapLoadedCallback {
}

/*
 * Keeps two tile overlays in step with map settings. primaryOverlay follows whether the map
 * language is exactly "en"; secondaryOverlay follows MapsInitializer.isLoadWorldGridMap. refresh
 * checks both. Each update method calls addOverlays only when its condition is true. It then
 * changes its flag and the overlay's visibility only when the condition differs from the flag. The
 * flags remember the last applied state, so refreshes with no change leave the overlays alone.
 */
package unnamed;

import android.os.RemoteException;

import com.amap.api.maps.MapsInitializer;
import com.amap.api.maps.model.TileOverlay;
import com.amap.api.maps.model.TileOverlayOptions;
import com.autonavi.base.amap.api.mapcore.IAMapDelegate;

public final class TileOverlayManager {
    public TileOverlay primaryOverlay; // 英文
    public TileOverlay secondaryOverlay; // 世界网格图

    public boolean primaryVisible = false;
    public boolean secondaryVisible = false;
    public final IAMapDelegate mapDelegate;

    public TileOverlayManager(IAMapDelegate mapDelegate) {
        this.mapDelegate = mapDelegate;
    }

    public static boolean isWorldGridMapEnabled() {
        return MapsInitializer.isLoadWorldGridMap();
    }

    public final void refresh() {
        updatePrimaryVisibility();
        updateSecondaryVisibility();
    }

    public final void addOverlays() {
        // Both overlays are created together, once. The null checks guard both, and a
        // RemoteException leaves the missing overlay null so the next call retries it.
        if (primaryOverlay == null || secondaryOverlay == null) {
            MapTileProvider overlayProvider = new MapTileProvider(mapDelegate.getMapConfig());
            TileOverlayOptions overlayOptions = new TileOverlayOptions().tileProvider(overlayProvider);
            // The memory cache gets 10 * 1024 * 1024 = 10485760 and the disk cache 20 * 1024 =
            // 20480, in whatever units TileOverlayOptions uses.
            final int LOAD_LARGE_CACHE_SIZE = 10 * 1024 * 1024;
            final int DISK_CACHE_SIZE = 20 * 1024;
            overlayOptions.memCacheSize(LOAD_LARGE_CACHE_SIZE);
            overlayOptions.diskCacheSize(DISK_CACHE_SIZE);
            // Both overlays are created from these options, so each starts with the primary flag's
            // visibility. A secondary overlay added on a later retry starts with its own flag.
            overlayOptions.visible(primaryVisible);
            try {
                if (primaryOverlay == null) {
                    primaryOverlay = mapDelegate.addTileOverlay(overlayOptions);
                } else {
                    overlayOptions.visible(secondaryVisible);
                }
                secondaryOverlay = mapDelegate.addTileOverlay(overlayOptions);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Example: the flag is false and the language switches to "en". addOverlays first creates the
     * overlays with visibility false. Then the flag flips to true and setVisible(true) shows the
     * primary overlay.
     */
    public final void updatePrimaryVisibility() {
        boolean isVisible = isEnglishMap();
        if (isVisible) {
            addOverlays();
        }
        if (primaryVisible != isVisible) {
            primaryVisible = isVisible;
            if (primaryOverlay != null) {
                primaryOverlay.setVisible(isVisible);
            }
        }
    }

    public final void updateSecondaryVisibility() {
        boolean isVisible = isWorldGridMapEnabled();
        if (isVisible) {
            addOverlays();
        }
        if (secondaryVisible != isVisible) {
            secondaryVisible = isVisible;
            if (secondaryOverlay != null) {
                secondaryOverlay.setVisible(isVisible);
            }
        }
    }

    /**
     * Returns false when there is no delegate. The comparison is case-sensitive, so "EN" does not
     * count.
     */
    public final boolean isEnglishMap() {
        if (mapDelegate == null) {
            return false;
        }
        String lang = mapDelegate.getMapConfig().getMapLanguage();
        return lang.equals("en");
    }
}

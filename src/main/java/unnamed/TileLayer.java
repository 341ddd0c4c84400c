package unnamed;

import android.text.TextUtils;

import java.util.Arrays;

/**
 * 图层
 */

public final class TileLayer {
    /**
     * 图层对应的数据源
     */
    public String sourceName;

    /**
     * 图层名称
     */
    public String layerName;

    /**
     * 备用名称，图层名称为空时使用
     */
    public String fallbackName;

    /**
     * 图层类型
     */
    public int layerType;

    /**
     * 级别
     */
    public int level;

    /**
     * 图块索引
     */
    public int[] tiles;

    /**
     * 缓存标记
     */
    public int cacheKey;

    /**
     * 创建图层
     *
     * @param level        级别
     * @param tiles        图块索引
     * @param layerName    图层名称
     * @param fallbackName 备用名称
     */
    public TileLayer(int level, int[] tiles, String layerName, String fallbackName, String sourceName) {
        this.level = level;
        this.tiles = tiles;
        this.layerName = layerName;
        this.fallbackName = fallbackName;
        this.sourceName = sourceName;

        // 根据图层名称（或备用名称）创建类型
        String tileLayerName = layerName;
        // fallbackName is used when layerName is null or empty.
        if (TextUtils.isEmpty(tileLayerName)) {
            tileLayerName = fallbackName;
        }
        // -1000 marks any name not listed below, including the case where both names are null.
        layerType = -1000;
        if ("regions".equals(tileLayerName)) {
            layerType = 1001;
        } else if ("water".equals(tileLayerName)) {
            layerType = 1002;
        } else if ("buildings".equals(tileLayerName)) {
            layerType = 1003;
        } else if ("roads".equals(tileLayerName)) {
            layerType = 1004;
        } else if ("labels".equals(tileLayerName)) {
            layerType = 1005;
        } else if ("borders".equals(tileLayerName)) {
            layerType = 1006;
        }
        // Arrays.hashCode(tiles) is computed from the array's contents. Equal
        // index arrays therefore give equal keys. For example, level 3 and hash h give 3000 +
        // h.
        cacheKey = level * 1000 + Arrays.hashCode(tiles);
    }
}

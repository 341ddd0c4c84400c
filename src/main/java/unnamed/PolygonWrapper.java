package unnamed;

import com.amap.api.maps.model.Polygon;

/** An AMap polygon behind Indicator (the track screens' mask): setProgress sets its fill colour. */
public class PolygonWrapper implements Indicator {
    private final Polygon polygon;

    public PolygonWrapper(Polygon polygon) {
        this.polygon = polygon;
    }

    @Override
    public void setProgress(int progress) {
        polygon.setFillColor(progress);
    }

    @Override
    public void remove() {
        polygon.remove();
    }

    @Override
    public void setVisible(boolean visible) {
        polygon.setVisible(visible);
    }
}

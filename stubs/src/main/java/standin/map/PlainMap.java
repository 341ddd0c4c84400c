/*
 * Keeps a camera and a list of overlay shapes in memory and paints them on a Web-Mercator
 * projection, where toScreen and fromScreen convert between points and pixels around the padded
 * centre. add, remove and clear set each shape's owner, so that changed and remove on a shape
 * reach this view. whenLoaded defers callbacks until onSizeChanged first sees a non-zero size,
 * then posts them to the main looper.
 */
package standin.map;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in (not a library): the plain map surface behind the AMap and Google Maps stand-ins, whose
 * real SDKs load native code or need Play services. It keeps the camera and every overlay in memory
 * and draws them plainly on a Web-Mercator projection: a light background, lines, fills, circles and
 * marker icons. No tiles are fetched.
 */
public class PlainMap extends View {
    public static final int LINE = 0, POLYGON = 1, CIRCLE = 2, MARKER = 3, TILES = 4;

    /** Tiles of a tile overlay: the bitmap of tile (x, y) at zoom z, or null for none. */
    public interface TileSource {
        Bitmap tile(int x, int y, int z);
    }

    /** One overlay: a line, a polygon, a circle (center + radius in metres) or a marker. */
    public static final class Shape {
        public final int kind;
        public final List<double[]> points = new ArrayList<>();
        public int strokeColor = Color.BLACK, fillColor = Color.TRANSPARENT;
        public List<Integer> colors;
        public float width = 10f, zIndex;
        public double radius;
        public boolean visible = true;
        public Bitmap icon;
        public float anchorU = 0.5f, anchorV = 1f, scale = 1f, rotate, alpha = 1f;
        public Object tag;
        public TileSource tiles;
        public float transparency;
        PlainMap owner;

        public Shape(int kind) {
            this.kind = kind;
        }

        public void changed() {
            if (owner != null) owner.postInvalidate();
        }

        public void remove() {
            if (owner != null) owner.remove(this);
        }
    }

    /** Camera: target, zoom (0..20), tilt and bearing in degrees. */
    public double lat = 39.908, lng = 116.397;
    /**
     * Tilt and bearing are only stored, and drawing ignores them, whereas the real SDKs tilt and
     * rotate the map by them.
     */
    public float zoom = 10f, tilt, bearing;
    public float minZoom = 3f, maxZoom = 20f;
    /**
     * Map types only pick a background colour in onDraw, and no satellite or other imagery is
     * drawn.
     */
    public int mapType = 1;
    public int padLeft, padTop, padRight, padBottom;
    private final List<Shape> shapes = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Handler main = new Handler(Looper.getMainLooper());
    private final List<Runnable> onLoaded = new ArrayList<>();
    private boolean loaded;
    /** The location shown as "my location" (a blue dot), or null. */
    public double[] myLocation;

    public PlainMap(Context context) {
        super(context);
    }

    public Shape add(Shape s) {
        s.owner = this;
        shapes.add(s);
        postInvalidate();
        return s;
    }

    public void remove(Shape s) {
        shapes.remove(s);
        s.owner = null;
        postInvalidate();
    }

    public void clear() {
        for (Shape s : shapes) s.owner = null;
        shapes.clear();
        postInvalidate();
    }

    public List<Shape> shapes() {
        return Collections.unmodifiableList(shapes);
    }

    /** Runs r once the map has a size (the "map loaded" moment of the real SDKs). */
    public void whenLoaded(Runnable r) {
        if (loaded) main.post(r);
        else onLoaded.add(r);
    }

    @Override
    protected void onSizeChanged(int w, int h, int ow, int oh) {
        super.onSizeChanged(w, h, ow, oh);
        if (!loaded && w > 0 && h > 0) {
            loaded = true;
            for (Runnable r : onLoaded) main.post(r);
            onLoaded.clear();
        }
    }

    public void setZoom(float z) {
        zoom = Math.max(minZoom, Math.min(maxZoom, z));
        postInvalidate();
    }

    public void setTarget(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        postInvalidate();
    }

    private static double mercX(double lng) {
        return (lng + 180.0) / 360.0;
    }

    private static double mercY(double lat) {
        double s = Math.sin(Math.toRadians(Math.max(-85, Math.min(85, lat))));
        return 0.5 - Math.log((1 + s) / (1 - s)) / (4 * Math.PI);
    }

    private int w() {
        return getWidth() > 0 ? getWidth() : 512;
    }

    private int h() {
        return getHeight() > 0 ? getHeight() : 512;
    }

    /** Screen position of a point under the current camera. */
    public float[] toScreen(double lat, double lng) {
        double world = 256.0 * Math.pow(2, zoom);
        float cx = padLeft + (w() - padLeft - padRight) / 2f, cy = padTop + (h() - padTop - padBottom) / 2f;
        return new float[]{(float) (cx + (mercX(lng) - mercX(this.lng)) * world),
                (float) (cy + (mercY(lat) - mercY(this.lat)) * world)};
    }

    /** The point under a screen position. */
    public double[] fromScreen(float x, float y) {
        double world = 256.0 * Math.pow(2, zoom);
        float cx = padLeft + (w() - padLeft - padRight) / 2f, cy = padTop + (h() - padTop - padBottom) / 2f;
        double mx = mercX(lng) + (x - cx) / world, my = mercY(lat) + (y - cy) / world;
        double n = Math.PI - 2 * Math.PI * my;
        return new double[]{Math.toDegrees(Math.atan(Math.sinh(n))), mx * 360.0 - 180.0};
    }

    /** Centres the camera on the box and zooms so that it fits inside the paddings (pixels). */
    public void fit(double south, double west, double north, double east, int left, int top, int right, int bottom) {
        double my = (mercY(north) + mercY(south)) / 2;
        lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * my)));
        lng = (west + east) / 2;
        double dx = Math.abs(mercX(east) - mercX(west)), dy = Math.abs(mercY(south) - mercY(north));
        double aw = Math.max(1, w() - left - right - padLeft - padRight), ah = Math.max(1, h() - top - bottom - padTop - padBottom);
        double z = Math.min(dx > 0 ? Math.log(aw / (256 * dx)) / Math.log(2) : maxZoom,
                dy > 0 ? Math.log(ah / (256 * dy)) / Math.log(2) : maxZoom);
        setZoom((float) z);
    }

    /** Metres per pixel at the camera's latitude. */
    public double metresPerPixel() {
        return 156543.03392 * Math.cos(Math.toRadians(lat)) / Math.pow(2, zoom);
    }

    /** The map drawn into a new bitmap (screenshots). */
    public Bitmap snapshot() {
        Bitmap b = Bitmap.createBitmap(w(), h(), Bitmap.Config.ARGB_8888);
        draw(new Canvas(b));
        return b;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(mapType == 2 ? Color.rgb(60, 80, 60) : mapType == 3 ? Color.rgb(40, 44, 52) : Color.rgb(236, 234, 226));
        List<Shape> sorted = new ArrayList<>(shapes);
        Collections.sort(sorted, (a, b) -> Float.compare(a.zIndex, b.zIndex));
        for (Shape s : sorted) {
            if (!s.visible) continue;
            if (s.kind == TILES) {
                drawTiles(canvas, s);
                continue;
            }
            if (s.points.isEmpty()) continue;
            if (s.kind == MARKER) {
                drawMarker(canvas, s);
            } else if (s.kind == CIRCLE) {
                float[] c = toScreen(s.points.get(0)[0], s.points.get(0)[1]);
                float r = (float) (s.radius / metresPerPixel());
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(s.fillColor);
                canvas.drawCircle(c[0], c[1], r, paint);
                paint.setStyle(Paint.Style.STROKE);
                paint.setStrokeWidth(s.width);
                paint.setColor(s.strokeColor);
                canvas.drawCircle(c[0], c[1], r, paint);
            } else {
                Path path = new Path();
                float[] prev = null;
                for (int i = 0; i < s.points.size(); i++) {
                    double[] p = s.points.get(i);
                    float[] q = toScreen(p[0], p[1]);
                    if (i == 0) path.moveTo(q[0], q[1]);
                    else path.lineTo(q[0], q[1]);
                    if (s.kind == LINE && s.colors != null && !s.colors.isEmpty() && prev != null) {
                        paint.setStyle(Paint.Style.STROKE);
                        paint.setStrokeCap(Paint.Cap.ROUND);
                        paint.setStrokeWidth(s.width);
                        paint.setColor(s.colors.get(Math.min(i, s.colors.size() - 1)));
                        canvas.drawLine(prev[0], prev[1], q[0], q[1], paint);
                    }
                    prev = q;
                }
                if (s.kind == POLYGON) {
                    path.close();
                    paint.setStyle(Paint.Style.FILL);
                    paint.setColor(s.fillColor);
                    canvas.drawPath(path, paint);
                }
                if (s.kind == POLYGON || s.colors == null || s.colors.isEmpty()) {
                    paint.setStyle(Paint.Style.STROKE);
                    paint.setStrokeCap(Paint.Cap.ROUND);
                    paint.setStrokeWidth(s.width);
                    paint.setColor(s.strokeColor);
                    canvas.drawPath(path, paint);
                }
            }
        }
        if (myLocation != null) {
            float[] q = toScreen(myLocation[0], myLocation[1]);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(33, 120, 243));
            canvas.drawCircle(q[0], q[1], 12, paint);
        }
    }

    private void drawTiles(Canvas canvas, Shape s) {
        if (s.tiles == null) return;
        int z = Math.max(0, Math.round(zoom));
        int n = 1 << z;
        double scale = Math.pow(2, zoom - z) * 256;
        double[] tl = fromScreen(0, 0), br = fromScreen(w(), h());
        int x0 = (int) Math.floor(mercX(tl[1]) * n), x1 = (int) Math.floor(mercX(br[1]) * n);
        int y0 = (int) Math.floor(mercY(tl[0]) * n), y1 = (int) Math.floor(mercY(br[0]) * n);
        paint.setAlpha((int) (255 * (1 - s.transparency)));
        for (int x = Math.max(0, x0); x <= Math.min(n - 1, x1); x++) {
            for (int y = Math.max(0, y0); y <= Math.min(n - 1, y1); y++) {
                Bitmap b = s.tiles.tile(x, y, z);
                if (b == null) continue;
                double lng = x / (double) n * 360.0 - 180.0;
                double lat = Math.toDegrees(Math.atan(Math.sinh(Math.PI - 2 * Math.PI * y / (double) n)));
                float[] q = toScreen(lat, lng);
                canvas.drawBitmap(b, null, new android.graphics.RectF(q[0], q[1], (float) (q[0] + scale), (float) (q[1] + scale)), paint);
            }
        }
        paint.setAlpha(255);
    }

    /**
     * A marker without an icon is drawn as a red circle above its point, unlike the pin-shaped
     * default marker of the real SDKs.
     */
    private void drawMarker(Canvas canvas, Shape s) {
        float[] q = toScreen(s.points.get(0)[0], s.points.get(0)[1]);
        paint.setAlpha(255);
        if (s.icon != null) {
            float bw = s.icon.getWidth() * s.scale, bh = s.icon.getHeight() * s.scale;
            canvas.save();
            canvas.rotate(-s.rotate, q[0], q[1]);
            paint.setAlpha((int) (255 * s.alpha));
            canvas.drawBitmap(s.icon, null, new android.graphics.RectF(q[0] - bw * s.anchorU, q[1] - bh * s.anchorV,
                    q[0] - bw * s.anchorU + bw, q[1] - bh * s.anchorV + bh), paint);
            canvas.restore();
            paint.setAlpha(255);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.rgb(229, 57, 53));
            canvas.drawCircle(q[0], q[1] - 16 * s.scale, 16 * s.scale, paint);
        }
    }

    /** Straight-line distance in metres (haversine). */
    public static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    public Handler handler() {
        return main;
    }
}

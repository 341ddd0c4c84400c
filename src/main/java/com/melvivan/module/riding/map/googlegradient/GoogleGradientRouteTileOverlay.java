/*
 * Draws a route as map tiles, colouring each stretch by speed. The constructor projects every
 * point once into mPoint and copies its speed into mSpeed, so the point list must keep the same
 * length afterwards, because buildPath indexes both arrays by the list's current size. getTile
 * scales the projected points to the requested tile, buildPath groups consecutive segments into
 * GradientPath sections, and renderTrail strokes each section with its own linear gradient. The
 * bitmap is then returned as PNG bytes.
 */
package com.melvivan.module.riding.map.googlegradient;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import com.melvivan.map.LatLng;
import com.melvivan.map.TileProviderWrapper;
import com.melvivan.map.TileWrapper;
import com.melvivan.model.Point;
import com.melvivan.module.riding.map.GradientPath;
import com.melvivan.utils.ColorUtil;
import com.melvivan.utils.SphericalMercatorProjection;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;

public class GoogleGradientRouteTileOverlay<T extends GoogleGradientRouteTileOverlay.PointHolder> implements TileProviderWrapper {
    /**
     * 瓦片边缘的长度
     */
    private static final int BASE_TILE_SIZE = 256;

    /**
     * Tile edge in pixels: 256 times the whole-number density, so 512 at density 2.
     */
    private final int tileDimension;
    private final PointCollection<T> mPointsCollection;
    private final SphericalMercatorProjection projection;
    private final int density;
    private final int[] speedColors;
    //存储投影后的点
    private Point mPoint[];
    private double minSpeedClampMps;// 最小的速度
    private double maxSpeedClampMps;// 最大的速度
    //存储速度信息
    private double mSpeed[];

    public GoogleGradientRouteTileOverlay(Context context, PointCollection<T> pointsCollection,
                                          float minSpeedClampMps, float maxSpeedClampMps) {

        this.mPointsCollection   = pointsCollection;
        this.minSpeedClampMps    = minSpeedClampMps;
        this.maxSpeedClampMps    = maxSpeedClampMps;
        //瓦片的宽度和高度，单位是点
        this.density             = Math.max(1, (int) context.getResources().getDisplayMetrics().density);
        this.projection          = new SphericalMercatorProjection(BASE_TILE_SIZE);
        this.speedColors         = getSpeedColors();
        //地图瓦片的大小，以像素为单位
        this.tileDimension       = BASE_TILE_SIZE * this.density;
        calculatePointsAndSpeeds();
    }

    public GoogleGradientRouteTileOverlay(Context context, PointCollection<T> pointsCollection) {
        this(context, pointsCollection, 0.0f, 50.0f);
    }

    private void calculatePointsAndSpeeds() {
        mPoint   = new Point[mPointsCollection.getPoints().size()];//投影后的点
        mSpeed   = new double[mPointsCollection.getPoints().size()];//速度信息
        List<T> points = mPointsCollection.getPoints();
        for (int i=0; i<points.size(); i++) {
            T point = points.get(i);
            LatLng latLng = point.getLatLng();
            //投影后的点的位置
            mPoint[i] = this.projection.toPoint(latLng);
            //保存速度信息
            mSpeed[i] = point.getSpeed();
        }
    }

    // 速度的比例，在0～1.0之间
    private float getSpeedProportion(double speed) {
        // With the default limits of 0 and 50 m/s, a speed of 25 gives 25 / 50 = 0.5, and any
        // speed of 50 or more gives 1.0.
        if(speed == minSpeedClampMps) return 0f;
        else if(speed >= maxSpeedClampMps) return 1.0f;
        else
            return  (float) (Math.abs(speed)/maxSpeedClampMps);
    }

    /**
     * 从底部的绿色到顶部的红色渐变
     */
    private static int[] getSpeedColors() {
        int startColor = Color.parseColor("#14FA03");
        int middleColor = Color.parseColor("#D0FC04");
        int endColor = Color.parseColor("#DB0309");
        return new int[] {startColor,middleColor,endColor};
    }

    @Override
    public TileWrapper getTile(int x, int y, int zoom) {
        //定义一个bitmap
        Bitmap bitmap = Bitmap.createBitmap(this.tileDimension, this.tileDimension, Bitmap.Config.ARGB_8888);
        //去画这个bitmap
        Canvas canvas = new Canvas(bitmap);
        //定义一个画笔
        Paint paint = new Paint();
        //设置抗锯齿
        paint.setAntiAlias(true);//DIS锯齿提高图形质量
        //着色是空心
        paint.setStyle(Paint.Style.STROKE);//画笔的样式

        // The line is 3 pixels wide per density unit, so 6 pixels on a 512-pixel tile.
        paint.setStrokeWidth(3.0f * this.density);

        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeJoin(Paint.Join.ROUND);

        paint.setFlags(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);

        //判断zoom 对应的 density
        double zoomScale = Math.pow(2.0, zoom);
        // Scale from base projected units to pixels on this tile. For example, zoom 3 at density 2
        // gives 8 × 2 = 16.
        float zoomD = (float) (zoomScale*density);
        // Every call rebuilds paths from all points, not just those on this tile; anything outside
        // the canvas is clipped when drawn.
        ArrayList<GradientPath> paths = buildPath(mPointsCollection.getPoints(), zoomD, x, y);
        renderTrail(paths, canvas, paint);
        ByteArrayOutputStream pngStream = new ByteArrayOutputStream();
        // PNG is lossless, so the quality value of 100 has no effect on the output.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, pngStream);
        return new TileWrapper(this.tileDimension, this.tileDimension, pngStream.toByteArray());
    }

    private ArrayList<GradientPath> buildPath(List<T> points, float scale, int x, int y) {
        int size = points.size();
        MutPoint currentPoint = new MutPoint();//当前点
        MutPoint nextPoint    = new MutPoint();//下一点
        ArrayList<GradientPath> paths = new ArrayList<>();

        // With no points the code falls into the last branch, its loop never runs, and the tile
        // comes back fully transparent.
        if (size == 1) {
            // special case for when there is only one point
            // 如果只有一个点的话，创造一个大小为零的小路径。我们无法创造一个 LinearGradient的空路径
            Path path = new Path();
            // The lone point is coloured as for speed 0, not by its stored speed.
            float color = getSpeedProportion(0);
            currentPoint.set(mPoint[0], scale, x, y, this.tileDimension);
            path.moveTo((float) currentPoint.x, (float) currentPoint.y);
            path.lineTo((float) currentPoint.x, (float) currentPoint.y);
            paths.add(generateGradientPath(
                    path,
                    interpolateColor(this.speedColors, color),
                    interpolateColor(this.speedColors, color),
                    (float) currentPoint.x,
                    (float) currentPoint.y,
                    (float) currentPoint.x,
                    (float) currentPoint.y));
        }else if(size == 2) {
            Path path = new Path();
            double sped1 = mSpeed[0];
            double sped2 = mSpeed[1];
            currentPoint.set(mPoint[0], scale, x, y,this.tileDimension);//转换成真实的像素
            nextPoint.set(mPoint[1],scale, x,y,this.tileDimension);
            path.moveTo((float) currentPoint.x, (float) currentPoint.y);
            float startX = (float) currentPoint.x;
            float startY = (float) currentPoint.y;
            path.lineTo((float) nextPoint.x, (float) nextPoint.y);//画成线
            float endX = (float) nextPoint.x;
            float endY = (float) nextPoint.y;
            int startColor = interpolateColor(this.speedColors,getSpeedProportion(sped1));
            int endColor = interpolateColor(this.speedColors,getSpeedProportion(sped2));
            paths.add(generateGradientPath(path, startColor, endColor, startX, startY, endX, endY));
        }else {
            // Points accumulate into one path for as long as neighbouring speeds stay close. The
            // path is closed and emitted at the first large speed jump or at the last point.
            // Example: speeds 10, 11, 15. At i=2 the difference 10→11 is 1, so the path continues.
            // At i=3 the difference 11→15 is 4, so one section covering points 0 to 2 is emitted
            // with a gradient from colour(10) to colour(15).
            Path path = null;
            int initialColor = 0;
            int startX = 0;
            int startY = 0;

            for (int i = 2; i <= size; i++) {

                double startSpeed = mSpeed[i - 2];

                currentPoint.set(mPoint[i - 2], scale, x, y, this.tileDimension);

                if (path == null) {

                    path = new Path();
                    path.moveTo((float) currentPoint.x, (float) currentPoint.y);
                    // keep track of, so we can set the shader for rendering.
                    // these points are where we need our gradient to start and end when rendering
                    // 追踪 这些点，我们需要去设置那些着色器，用于渲染
                    // 这些点是我们的渐变开始和结束的地方
                    startX = (int) currentPoint.x;
                    // These are the run's first point, where the gradient starts.
                    startY = (int) currentPoint.y;
                }

                // 下一个点
                double endSpeed = mSpeed[i - 1];
                nextPoint.set(mPoint[i - 1], scale, x, y, this.tileDimension);
                path.lineTo((float) nextPoint.x, (float) nextPoint.y);
                final int endX = (int) nextPoint.x;
                final int endY = (int) nextPoint.y;

                // Zero serves as "no colour yet". This works because Color.rgb always sets an
                // opaque alpha, so a real colour is never 0.
                if (initialColor == 0) {
                    initialColor = interpolateColor(this.speedColors, getSpeedProportion(startSpeed));
                }

                final int endColor = interpolateColor(this.speedColors, getSpeedProportion(endSpeed));

                if (i == size || !isInSpeedCorrectionRange(startSpeed, endSpeed)) {
                    paths.add(generateGradientPath(
                            path,
                            initialColor,
                            endColor,
                            startX,
                            startY,
                            endX,
                            endY));

                    // Resetting both values makes the next iteration start a new path at point
                    // i-1, which is where this section ended.
                    path = null;
                    initialColor = 0;
                }
            }
        }
        return paths;
    }

    private boolean isInSpeedCorrectionRange(double startSpeed, double endSpeed) {
        // The limit is inclusive. Speeds 10 and 12.3 stay in one section; 10 and 12.4 split.
        double maxRelevantSpeedDifference = 2.3;
        double roadSpeedDifference = Math.abs(startSpeed - endSpeed);
        return roadSpeedDifference <= maxRelevantSpeedDifference;
    }

    private void renderTrail(ArrayList<GradientPath> paths, Canvas canvas, Paint paint) {
        for (GradientPath section : paths) {
            // CLAMP keeps the end colours beyond the gradient's endpoints. The gradient runs
            // straight from the section's first point to its last, so a winding section is shaded
            // along that chord rather than along the path.
            paint.setShader(new LinearGradient(
                    section.startX,
                    section.startY,
                    section.endX,
                    section.endY,
                    section.startColor,
                    section.endColor,
                    Shader.TileMode.CLAMP));
            canvas.drawPath(section.path, paint);
        }
    }

    // 比例越大色相越小：从绿色经黄色到红色
    private static int interpolateColor(int[] colorRange, float ratio) {
        // Hue goes from 100 at ratio 0 to 0 at ratio 1, so a ratio of 0.5 gives hue 50. The
        // colorRange argument is not read.
        int[] rgb = ColorUtil.hsb2rgb((1.0f - ratio) * 100.0f, 1.0f, 1.0f);
        return Color.rgb(rgb[0], rgb[1], rgb[2]);
    }

    private GradientPath generateGradientPath(Path drawPath, int startColor, int endColor, float startX, float startY, float endX, float endY) {
        GradientPath gradientPath = new GradientPath();
        gradientPath.path = drawPath;
        gradientPath.startColor = startColor;
        gradientPath.endColor = endColor;
        gradientPath.startX = startX;
        gradientPath.startY = startY;
        gradientPath.endX = endX;
        gradientPath.endY = endY;
        return gradientPath;
    }

    public interface PointHolder {
        LatLng getLatLng();
        long getTime();
        double getSpeed();
    }

    public static class MutPoint {
        public double x;
        public double y;
        public MutPoint set(Point pt, float zoom, int tilex, int tiley, int dimension) {
            // Converts a projected coordinate into a pixel inside the tile. For example, x=128 at
            // scale 4 gives 512; minus tile 1 × 512 gives 0, the tile's left edge.
            this.x = (pt.x * zoom) - (tilex * dimension);
            this.y = (pt.y * zoom) - (tiley * dimension);
            return this;
        }
    }

    public interface PointCollection<T extends PointHolder> {
        List<T> getPoints();
    }
}

package com.amap.api.maps.utils.overlay;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;

import java.util.ArrayList;
import java.util.List;

import standin.map.PlainMap;

/**
 * Stand-in for AMap's MovingPointOverlay: moves a marker along a line at even speed over the total
 * duration (seconds), on the main looper, telling the listener the distance left after each step.
 */
public class MovingPointOverlay {
    public interface MoveListener {
        void move(double distanceLeft);
    }

    private final Marker marker;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private List<LatLng> points = new ArrayList<>();
    private double[] cumulative = new double[0];
    private long totalMs = 10_000;
    private MoveListener listener;
    private int index;
    private LatLng position;
    private boolean moving, removed;
    private long started, elapsedBefore;

    public MovingPointOverlay(AMap map, Marker marker) {
        this.marker = marker;
    }

    public void setPoints(List<LatLng> ps) {
        points = new ArrayList<>(ps);
        cumulative = new double[points.size()];
        for (int i = 1; i < points.size(); i++) {
            LatLng a = points.get(i - 1), b = points.get(i);
            cumulative[i] = cumulative[i - 1] + PlainMap.distance(a.latitude, a.longitude, b.latitude, b.longitude);
        }
        index = 0;
        elapsedBefore = 0;
        position = points.isEmpty() ? null : points.get(0);
        if (position != null && !removed) marker.setPosition(position);
    }

    public void setTotalDuration(int seconds) {
        totalMs = Math.max(1, seconds) * 1000L;
    }

    public void setMoveListener(MoveListener l) {
        listener = l;
    }

    public int getIndex() {
        return index;
    }

    public LatLng getPosition() {
        return position;
    }

    public Marker getObject() {
        return marker;
    }

    public void setVisible(boolean v) {
        if (!removed) marker.setVisible(v);
    }

    public void startSmoothMove() {
        if (moving || points.size() < 2) return;
        moving = true;
        started = SystemClock.uptimeMillis();
        handler.post(step);
    }

    public void stopMove() {
        if (!moving) return;
        moving = false;
        elapsedBefore += SystemClock.uptimeMillis() - started;
        handler.removeCallbacks(step);
    }

    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            if (!moving) return;
            double total = cumulative[cumulative.length - 1];
            long t = elapsedBefore + SystemClock.uptimeMillis() - started;
            double done = Math.min(total, total * t / (double) totalMs);
            int i = 0;
            while (i < cumulative.length - 2 && cumulative[i + 1] <= done) i++;
            double seg = cumulative[i + 1] - cumulative[i];
            double f = seg <= 0 ? 1 : (done - cumulative[i]) / seg;
            LatLng a = points.get(i), b = points.get(i + 1);
            index = done >= total ? points.size() - 1 : i;
            position = done >= total ? b : new LatLng(a.latitude + (b.latitude - a.latitude) * f, a.longitude + (b.longitude - a.longitude) * f);
            if (!removed) marker.setPosition(position);
            double left = total - done;
            if (left <= 0) moving = false;
            if (listener != null) listener.move(left);
            if (moving) handler.postDelayed(this, 16);
        }
    };

    public void removeMarker() {
        removed = true;
        marker.remove();
    }

    public void destroy() {
        moving = false;
        handler.removeCallbacks(step);
        listener = null;
        removeMarker();
    }
}

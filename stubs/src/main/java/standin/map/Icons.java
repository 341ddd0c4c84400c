/*
 * Turns a drawable resource, a view or a hue into marker bitmaps, taking the application context
 * from init or from ActivityThread's current application, and falls back to a plain circle from
 * pin when no context exists or the resource fails to load.
 */
package standin.map;

import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * Stand-in helper (not a library) for the map stand-ins' marker icons: a resource, a view or a
 * plain pin drawn into a bitmap.
 */
public final class Icons {
    private static Context context;

    private Icons() {
    }

    public static void init(Context c) {
        if (c != null && context == null) context = c.getApplicationContext() != null ? c.getApplicationContext() : c;
    }

    static Context context() {
        if (context == null) {
            try {
                init((Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null));
            } catch (Exception ignored) {
            }
        }
        return context;
    }

    public static Bitmap fromResource(int resId) {
        Context c = context();
        if (c == null) return pin(0f);
        try {
            Drawable d = c.getResources().getDrawable(resId, c.getTheme());
            int w = d.getIntrinsicWidth() > 0 ? d.getIntrinsicWidth() : 48, h = d.getIntrinsicHeight() > 0 ? d.getIntrinsicHeight() : 48;
            Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            d.setBounds(0, 0, w, h);
            d.draw(new Canvas(b));
            return b;
        } catch (RuntimeException e) {
            return pin(0f);
        }
    }

    public static Bitmap fromView(View view) {
        if (view == null) return null;
        if (view.getWidth() == 0 || view.getHeight() == 0) {
            view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
        }
        Bitmap b = Bitmap.createBitmap(Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(b));
        return b;
    }

    public static Bitmap pin(float hue) {
        Bitmap b = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
        p.setColor(Color.HSVToColor(new float[]{hue, 0.8f, 0.9f}));
        new Canvas(b).drawCircle(16, 16, 14, p);
        return b;
    }
}

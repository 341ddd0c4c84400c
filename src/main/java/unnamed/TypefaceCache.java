/*
 * Loads each font from the app's assets under fonts/ once per name and shares it through a static
 * map. Holding the map's lock across check, load and store means concurrent first requests for a
 * name load it once.
 */
package unnamed;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

public class TypefaceCache {

    public static final Map<String, Typeface> cache = new HashMap<>();

    public static Typeface getTypeface(Context context, String fontName) {
        synchronized (cache) {
            if (!cache.containsKey(fontName)) {
                Typeface t = Typeface.createFromAsset(context.getApplicationContext().getAssets(), "fonts/" + fontName);
                cache.put(fontName, t);
            }
            return cache.get(fontName);
        }
    }
}

package unnamed;

import android.content.Context;
import android.graphics.Point;
import android.hardware.Camera;

import java.util.List;

/**
 * Picks the camera's picture and preview sizes for a portrait screen (the preview is turned 90
 * degrees, so a size's width is matched against the screen's height): the size whose shape is
 * nearest the screen's, the largest such for pictures and the one nearest the screen for previews.
 */
public class CameraSizeHelper {
    private static final CameraSizeHelper INSTANCE = new CameraSizeHelper();

    public static CameraSizeHelper getInstance() {
        return INSTANCE;
    }

    /** Null when the camera lists no picture sizes. */
    public Camera.Size getBestPictureSize(Camera.Parameters parameters, Context context) {
        return pick(parameters.getSupportedPictureSizes(), context, true);
    }

    /** The camera's current preview size when it lists none. */
    public Camera.Size getBestPreviewSize(Camera.Parameters parameters, Context context) {
        Camera.Size size = pick(parameters.getSupportedPreviewSizes(), context, false);
        return size != null ? size : parameters.getPreviewSize();
    }

    private Camera.Size pick(List<Camera.Size> sizes, Context context, boolean largest) {
        if (sizes == null || sizes.isEmpty()) return null;
        Point screen = AndroidUtils.getScreenSize(context);
        int screenLong = Math.max(screen.x, screen.y);
        int screenShort = Math.min(screen.x, screen.y);
        float screenRatio = screenShort == 0 ? 0 : (float) screenLong / screenShort;
        Camera.Size best = null;
        float bestRatioDiff = Float.MAX_VALUE;
        long bestScore = 0;
        for (Camera.Size s : sizes) {
            int sLong = Math.max(s.width, s.height);
            int sShort = Math.min(s.width, s.height);
            if (sShort == 0) continue;
            float ratioDiff = Math.abs((float) sLong / sShort - screenRatio);
            long score = largest ? (long) s.width * s.height : -Math.abs((long) sLong * sShort - (long) screenLong * screenShort);
            if (best == null || ratioDiff < bestRatioDiff - 0.01f
                    || (Math.abs(ratioDiff - bestRatioDiff) <= 0.01f && score > bestScore)) {
                best = s;
                bestRatioDiff = ratioDiff;
                bestScore = score;
            }
        }
        return best;
    }
}

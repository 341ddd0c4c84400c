package unnamed;

import android.content.Context;

import androidx.camera.core.CameraSelector;

/**
 * Convenience methods for creating {@link CameraSelectorProvider}s.
 */

public final class CameraSelectors {

  /**
   * Creates a {@link CameraSelectorProvider} whose {@link CameraSelector} requires the specified
   * lens facing.
   *
   * @param appContext The appcontext for usage with CameraX.
   * @param lensFacing An integer that describes a lensing direction, i.e. front or back; -1 for
   *     no requirement.
   */
  public static CameraSelectorProvider createLensSelector(
      Context appContext, int lensFacing) {
    // The anonymous adapter captures lensFacing and applies it to every builder passed in. The
    // adapter's own buildCameraSelector runs after that.
    return new CameraSelectorBuilderAdapter(appContext) {

      @Override
      public CameraSelector buildCameraSelector(CameraSelector.Builder builder) {

        // Set the lens of the request.
        if (lensFacing != -1) {
          // -1 leaves the lens unconstrained. Any other value is passed on without a check here.
          builder.requireLensFacing(lensFacing);
        }

        return super.buildCameraSelector(builder);
      }
    };
  }
}

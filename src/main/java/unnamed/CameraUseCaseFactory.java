/*
 * Turns caller-configured CameraX builders into preview, image-analysis and camera-selector
 * objects, so all configuration stays with whoever prepares the builder.
 */
package unnamed;

import androidx.camera.core.CameraSelector;
import androidx.camera.core.ImageAnalysis;
import androidx.camera.core.Preview;

/**
 * 封装预览/分析的use case创建过程
 */
public class CameraUseCaseFactory {

    /**
     * Each call invokes build() again, so reusing one builder yields a separate ImageAnalysis
     * object per call.
     */
    public ImageAnalysis buildImageAnalysis(ImageAnalysis.Builder  builder) {
        return builder.build();
    }

    public Preview buildPreview(Preview.Builder  builder) {
        return builder.build();
    }

    public CameraSelector buildCameraSelector(CameraSelector.Builder builder) {
        return builder.build();
    }

}

package unnamed;

import com.facebook.drawee.backends.pipeline.Fresco;

/** Frees what the screens leave in process-wide caches when the app leaves: the image pipeline's memory caches. */
public final class ResourceCleaner {
    private static final ResourceCleaner INSTANCE = new ResourceCleaner();

    public static ResourceCleaner getInstance() {
        return INSTANCE;
    }

    public void clean() {
        if (Fresco.hasBeenInitialized()) {
            Fresco.getImagePipeline().clearMemoryCaches();
        }
    }
}

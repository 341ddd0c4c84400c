package unnamed;

/**
 * Where a taken picture went: the path of the saved image, or null when nothing could be taken
 * or saved.
 */
public interface ImagePathCallback {
    void onImagePathNull();

    void onImagePathSuccess(String path);
}

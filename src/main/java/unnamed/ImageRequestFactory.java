/*
 * Sets up Fresco and builds its image requests. init starts the pipeline at most once per process,
 * using Java-heap buffers and the Java transcoder. The request builders turn URL strings or local
 * file paths into ImageRequests. load fetches a picture's encoded bytes through that pipeline and
 * copies them into a cache file, reporting the file path or an error through Callback, so init
 * must have run before load.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.os.Environment;

import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.memory.PooledByteBuffer;
import com.facebook.common.memory.PooledByteBufferInputStream;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.BaseDataSubscriber;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The app's Fresco setup and image requests: started once by the Application (and by the splash,
 * harmlessly again); builds requests for URLs and local paths, and saves a fetched image to a
 * file for sharing.
 */
public final class ImageRequestFactory {

    /** Told where the saved image is, or why it could not be fetched. */
    public interface Callback {
        void onSuccess(String path);

        void onFail(String errInfo);
    }

    private ImageRequestFactory() {
    }

    /** Java-heap buffers and the Java transcoder: the image pipeline needs no native library. */
    public static void init(Context context) {
        // Later calls, such as the one from the splash, do nothing once Fresco is initialized.
        if (!Fresco.hasBeenInitialized()) {
            // Falls back to the given context when getApplicationContext returns null.
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            ImagePipelineConfig.Builder builder = ImagePipelineConfig.newBuilder(app).setDownsampleEnabled(true);
            builder.setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY);
            builder.setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER);
            builder.experiment().setNativeCodeDisabled(true);
            Fresco.initialize(app, builder.build(), null, false);
        }
    }

    public static ImageRequest create(String uri) {
        return ImageRequestBuilder.newBuilderWithSource(Uri.parse(uri)).build();
    }

    public static ImageRequest fromUrl(String url) {
        return create(url);
    }

    public static ImageRequest createImageRequest(String url) {
        return create(url);
    }

    /** A local file path, or a URL (anything with a scheme) as it is. */
    public static ImageRequest fromPath(String path) {
        Uri uri = Uri.parse(path);
        if (uri.getScheme() == null) {
            uri = Uri.fromFile(new File(path));
        }
        return ImageRequestBuilder.newBuilderWithSource(uri).build();
    }

    public static boolean isExternalStorageReady() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Fetches the image and writes its bytes to a file in the cache directory. */
    public static void load(Uri uri, Context context, Callback callback) {
        ImageRequest request = ImageRequestBuilder.newBuilderWithSource(uri).build();
        DataSource<CloseableReference<PooledByteBuffer>> dataSource =
                Fresco.getImagePipeline().fetchEncodedImage(request, context);
        dataSource.subscribe(new BaseDataSubscriber<CloseableReference<PooledByteBuffer>>() {
            @Override
            protected void onNewResultImpl(DataSource<CloseableReference<PooledByteBuffer>> source) {
                // Intermediate results can arrive before the fetch ends; only the finished result
                // is written to disk.
                if (!source.isFinished()) return;
                CloseableReference<PooledByteBuffer> ref = source.getResult();
                if (ref == null) {
                    callback.onFail("no image: " + uri);
                    return;
                }
                File dir = new File(context.getCacheDir(), "images");
                dir.mkdirs();
                // Named by the hex hash of the URI, so the same URI overwrites the same file; for
                // example, a hash of -1 gives "ffffffff.jpg".
                File file = new File(dir, Integer.toHexString(uri.toString().hashCode()) + ".jpg");
                try (InputStream in = new PooledByteBufferInputStream(ref.get());
                     OutputStream out = new FileOutputStream(file)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) out.write(buffer, 0, n);
                } catch (IOException e) {
                    // This also covers a FileOutputStream that cannot be opened; finally still
                    // closes ref before the return.
                    callback.onFail(e.getMessage());
                    return;
                } finally {
                    // Releases the pooled buffer on success and on error alike, after both streams
                    // are closed.
                    CloseableReference.closeSafely(ref);
                }
                // Reached only when the copy finished; the path is absolute.
                callback.onSuccess(file.getAbsolutePath());
            }

            @Override
            protected void onFailureImpl(DataSource<CloseableReference<PooledByteBuffer>> source) {
                Throwable cause = source.getFailureCause();
                // With CallerThreadExecutor, the callbacks run on whichever thread the data source
                // delivers on, which need not be the main thread.
                callback.onFail(cause == null ? "fetch failed: " + uri : cause.getMessage());
            }
        }, CallerThreadExecutor.getInstance());
    }
}

/*
 * Releases a resource according to its runtime type: AutoCloseable is closed, ExecutorService goes
 * to ThreadPools3.shutdown, and TypedArray, MediaMetadataRetriever and MediaDrm are recycled or
 * released. The checks run in that order and the first match wins, so an object that is
 * AutoCloseable is always closed even if it is also another listed type. Any other value, null
 * included, goes to IllegalArgumentThrower2.throwIllegal. Any Throwable raised along the way is
 * rethrown as is, so checked exceptions from close escape without wrapping.
 */
package unnamed;

import android.content.res.TypedArray;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;

import java.util.concurrent.ExecutorService;

public final class ResourceReleaser
{
    public static void release(final Object o) {
        try {
            if (o instanceof AutoCloseable) {
                ((AutoCloseable)o).close();
                return;
            }
            if (o instanceof ExecutorService) {
                ThreadPools3.shutdown((ExecutorService)o);
                return;
            }
            if (o instanceof TypedArray) {
                ((TypedArray)o).recycle();
                return;
            }
            if (o instanceof MediaMetadataRetriever) {
                ((MediaMetadataRetriever)o).release();
                return;
            }
            if (o instanceof MediaDrm) {
                ((MediaDrm)o).release();
                return;
            }
            IllegalArgumentThrower2.throwIllegal(o);
        }
        catch (Throwable t) {
            // sneakyThrow never returns normally; the throw in front only marks this path as
            // ending.
            throw sneakyThrow(t);
        }
    }

    // Rethrows the original throwable unchanged, checked or not.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}

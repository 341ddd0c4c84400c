/*
 * Turns video URIs recognised by MediaStoreUris into InputStream load data. The URI is the cache
 * key and the fetcher comes from ThumbFetchers. VideoUriLoaderFactory creates a new loader on each
 * map call.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.VideoDecoder;

import java.io.InputStream;

/**
 * VideoUriLoader
 * 视频 URI 加载器，负责将一个 Uri（指向一个视频文件）转换成可供 Glide 处理的数据流 InputStream
 */
public class VideoUriLoader implements MappedResult<Uri, InputStream> {
    public final Context appContext;

    public VideoUriLoader(Context context) {
        // Keeps the application context rather than the given one, so the loader does not hold an
        // Activity in memory.
        this.appContext = context.getApplicationContext();
    }

    /**
     * Returns null, meaning this loader does not serve the request, when the size is not a
     * thumbnail size or the target-frame option is anything but -1.
     */
    @Override
    public LoadData<InputStream> buildLoadData(@NonNull Uri model, int width, int height,
            @NonNull EngineOptions options) {
        // 仅处理缩略图尺寸且未指定目标帧的请求
        if (MediaStoreUris.isThumbnailSize(width, height) && isDurationUnset(options)) {
            return new LoadData<>(
                    new ObjectKey(model), ThumbFetchers.buildVideoFetcher(appContext, model));
        }
        return null;
    }

    /*返回 true，表示这个加载器有能力处理这种来源的 Uri
     */
    @Override
    public boolean handles(@NonNull Uri model) {
        return MediaStoreUris.isVideoUri(model);
    }

    /**
     * True only when the option is present and exactly -1. A missing option gives false, so such
     * requests also get null from buildLoadData.
     */
    public final boolean isDurationUnset(EngineOptions options) {
        Long duration = options.get(VideoDecoder.TARGET_FRAME);
        return duration != null && duration == -1L;
    }

    public static class VideoUriLoaderFactory implements Mapper<Uri, InputStream> {
        public final Context context;

        public VideoUriLoaderFactory(Context context) {
            this.context = context;
        }

        @NonNull
        @Override
        public MappedResult<Uri, InputStream> map(@NonNull MapperInput multiFactory) {
            return new VideoUriLoader(context);
        }


    }
}

/*
 * Loads data for file URIs whose first path segment is android_asset. handles() accepts such a
 * URI, and buildLoadData strips the fixed prefix and gives the remaining asset path to an
 * AssetFetcherFactory, which picks the kind of fetcher. Two nested factories cover
 * AssetFileDescriptor and InputStream. Each one, when mapped, builds a loader that uses the
 * factory itself to create fetchers.
 */
package unnamed;

import android.content.ContentResolver;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.InputStream;

/**
 * 将从资源文件加载数据相关的类的整合
 *  它实现了一个通用的、基于 Glide 的机制，用于从设备的应用程序资产中获取数据流和文件描述符。它处理由 android_asset 方案标识的 URI
 */
public class AssetUriLoader<Data> implements MappedResult<Uri, Data> {

    // 此前缀应始终与 ASSET 前缀匹配（通过观察可知，以下字符串包含一个尾随斜杠）。
    public static final int ASSET_PREFIX_LENGTH = (ContentResolver.SCHEME_FILE + ":///android_asset/").length();
    /**
     * Passed to every fetcher this loader creates, together with the stripped asset path.
     */
    public final AssetManager assetManager;
    public final AssetFetcherFactory<Data> fetcherFactory;

    public AssetUriLoader(AssetManager assetManager, AssetFetcherFactory<Data> fetcherFactory) {
        this.assetManager = assetManager;
        this.fetcherFactory = fetcherFactory;
    }

    @Override
    public LoadData<Data> buildLoadData(@NonNull Uri model, int width, int height,
            @NonNull EngineOptions options) {
        return new LoadData<>(
                new ObjectKey(model), fetcherFactory.createFetcher(assetManager, model.toString().substring(ASSET_PREFIX_LENGTH)));
    }

    /**
     * The isEmpty check comes before get(0) so a file URI with no path segments returns false
     * instead of throwing.
     */
    @Override
    public boolean handles(@NonNull Uri model) {
        return ContentResolver.SCHEME_FILE.equals(model.getScheme())
                && !model.getPathSegments().isEmpty()
                && "android_asset".equals(model.getPathSegments().get(0));
    }

    /**
     * Lets one loader class serve both data types: only the fetcher built for the asset path
     * differs.
     */
    public interface AssetFetcherFactory<Data> {
        Fetcher<Data> createFetcher(AssetManager assetManager, String path);
    }

    /**
     * Factory for producing {@link AssetFileDescriptor}s from file android_asset {@link Uri}s.
     */
    public static class AssetFileDescriptorLoaderFactory
            implements Mapper<Uri, AssetFileDescriptor>,
            AssetFetcherFactory<AssetFileDescriptor> {
        /**
         * Handed to the loader built in map(); createFetcher uses the manager passed to it
         * instead.
         */
        public final AssetManager assetManager;

        public AssetFileDescriptorLoaderFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        @Override
        public Fetcher<AssetFileDescriptor> createFetcher(
                AssetManager assetManager, String path) {
            return new FileDescriptorAssetFetcher(assetManager, path);
        }

        /**
         * Ignores its argument and returns a new loader wired to this factory, so the same object
         * both builds loaders and creates their fetchers.
         */
        @NonNull
        @Override
        public MappedResult<Uri, AssetFileDescriptor> map(@NonNull MapperInput multiFactory) {
            return new AssetUriLoader<>(assetManager, this);
        }


    }

    /**
     * Factory that produces {@link java.io.InputStream}s for file android_asset {@link android.net.Uri}s.
     */
    public static class AssetStreamLoaderFactory
            implements Mapper<Uri, InputStream>,
            AssetFetcherFactory<InputStream> {
        public final AssetManager assetManager;

        public AssetStreamLoaderFactory(AssetManager assetManager) {
            this.assetManager = assetManager;
        }

        /**
         * Same role as the descriptor factory's createFetcher, but the fetcher yields an
         * InputStream.
         */
        @Override
        public Fetcher<InputStream> createFetcher(
                AssetManager assetManager, String path) {
            return new StreamAssetFetcher(assetManager, path);
        }

        @NonNull
        @Override
        public MappedResult<Uri, InputStream> map(@NonNull MapperInput multiFactory) {
            return new AssetUriLoader<>(assetManager, this);
        }


    }
}

/*
 * Sets up ExoPlayer's on-disk video cache, an OkHttp-backed cached data source factory and a
 * download manager, all sharing one database provider, and hands them out through a lazily created
 * single instance. initialize must run first. It builds the pieces in a fixed order: database,
 * cache, a background sweep of partial mp4 entries, the factory, then the download manager,
 * because each later piece takes earlier ones as constructor arguments. Players get data sources
 * through the DataSourceFactoryProvider it installs. Downloads are keyed by the MD5 of their URL,
 * and cache removals run on the app's disk I/O executor.
 */
package com.melvivan.engine.exo;

import android.content.Context;
import android.net.Uri;

import com.google.android.exoplayer2.ext.okhttp.OkHttpDataSourceFactory;
import com.google.android.exoplayer2.offline.Download;
import com.google.android.exoplayer2.offline.DownloadManager;
import com.google.android.exoplayer2.offline.DownloadRequest;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;
import com.google.android.exoplayer2.upstream.cache.Cache;
import com.google.android.exoplayer2.upstream.cache.CacheDataSource;
import com.google.android.exoplayer2.upstream.cache.CacheSpan;
import com.google.android.exoplayer2.upstream.cache.ContentMetadata;
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor;
import com.google.android.exoplayer2.upstream.cache.SimpleCache;
import com.google.android.exoplayer2.util.Util;
import com.melvivan.application.MelviVanApp;
import com.google.android.exoplayer2.database.ExoDatabaseProvider;
import com.melvivan.threadpool.AppExecutor;
import com.melvivan.utils.LogUtils;
import unnamed.Md5Util;

import java.io.File;
import java.util.NavigableSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

public class ExoPlayerManager {
    /**
     * Volatile so a provider set on one thread is seen by players reading it on another;
     * initialize installs the default one.
     */
    private volatile DataSourceFactoryProvider dataSourceFactoryProvider;
    private static ExoPlayerManager instance;
    private Cache mCache;
    private DownloadManager mDownloadManager;
    private ExoDatabaseProvider mDatabase;
    private DataSource.Factory mFactory;
    private LogUtils log=new LogUtils("ExoPlayerManager");

    /**
     * Set at the start of initialize so a second call returns at once and the shared objects are
     * built only once.
     */
    private boolean mInit;

    private ExoPlayerManager() {}

    /**
     * Creates the instance on the first call; later calls return the same object.
     */
    public static ExoPlayerManager getInstance() {
        if (instance == null) {
            instance = new ExoPlayerManager();
        }
        return instance;
    }




    public DataSourceFactoryProvider getDataSourceFactoryProvider() {
        return dataSourceFactoryProvider;
    }

    public void setDataSourceFactoryProvider(
            DataSourceFactoryProvider dataSourceFactoryProvider
    ) {
        this.dataSourceFactoryProvider = dataSourceFactoryProvider;
    }

    public void initialize(Context context) {
        if (mInit) return;
        mInit = true;
        // The database must exist before initCache, since SimpleCache is constructed with it to
        // keep its index.
        if (mDatabase == null) {
            mDatabase = new ExoDatabaseProvider(context.getApplicationContext());
        }
        initCache(context);
        // Queued on the disk executor, so the sweep runs after the cache exists without blocking
        // initialize.
        removeUnfinishedVideoCache();
        // The user agent is built from the app's package name and sent by the OkHttp factory on
        // every upstream request.
        String ua = Util.getUserAgent(context, context.getPackageName());
        initDataSourceFactory(ua);
        initExoDownloadManager(context);
        ExoPlayerManager.this.setDataSourceFactoryProvider(new DataSourceFactoryProvider() {
            @Override
            public DataSource.Factory provide(
                    String userAgent,
                    TransferListener transferListener) {
                // initDataSourceFactory has already set mFactory by this point, so the provider
                // normally returns that shared factory. The arguments and this blocking,
                // error-tolerant factory matter only when mFactory is null.
                if (mFactory == null) {
                    CacheDataSource.Factory factory = new CacheDataSource.Factory();
                    factory.setCache(mCache).setUpstreamDataSourceFactory(
                            getDataSourceFactory(userAgent))
                            .setFlags(CacheDataSource.FLAG_BLOCK_ON_CACHE
                                    | CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
                    mFactory = factory;
                }
                return mFactory;
            }
        });
    }

    /**
     * Needs mDatabase, mCache and mFactory set first; an exception while building the manager is
     * caught and leaves mDownloadManager null.
     */
    private void initExoDownloadManager(Context context) {
        try {
            if (mDownloadManager == null) {
                mDownloadManager = new DownloadManager(
                        context, mDatabase, mCache,
                        mFactory, AppExecutor.getInstance().getDiskIo());
                // At most three downloads transfer at once; further requests wait in the queue.
                mDownloadManager.setMaxParallelDownloads(3);
                mDownloadManager.addListener(mListener);
            }
        } catch (Exception e) {
        }
    }

    public DownloadManager getDownloadManager() {
        // Builds the manager with the application context if it was released or never created, so
        // callers get an instance again after releaseDownloadManager.
        initExoDownloadManager(MelviVanApp.sContext);
        return mDownloadManager;
    }

    public void downloadVideo(String url) {
        // Hashing the URL gives a stable id, so the same URL always maps to the same download;
        // removeDownloadRequest expects this id.
        String id = Md5Util.toMd5String(url.getBytes());
        DownloadRequest request = new DownloadRequest.Builder(id, Uri.parse(url)).build();
        getDownloadManager().addDownload(request);
    }

    public void removeDownloadRequest(String id) {
        // Removal is skipped until the manager has finished loading its stored downloads.
        if (mDownloadManager != null && mDownloadManager.isInitialized()) {
            mDownloadManager.removeDownload(id);
        }
    }

    public void releaseDownloadManager() {
        if (mDownloadManager != null) {
            mDownloadManager.release();
            // Cleared so the next getDownloadManager call builds a fresh manager.
            mDownloadManager = null;
        }
    }

    private void initDataSourceFactory(String ua) {
        if (mFactory == null) {
            CacheDataSource.Factory factory = new CacheDataSource.Factory();
            factory.setCache(mCache).setUpstreamDataSourceFactory(getDataSourceFactory(ua))
                    .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR);
            mFactory = factory;
        }
    }

    private void initCache(Context context) {
        if (mCache == null) {
            mCache = getCache(context);
        }
    }

    private final DownloadManager.Listener mListener = new DownloadManager.Listener() {
        @Override
        public void onInitialized(DownloadManager downloadManager) {
            log.d("onInitialized==");
            // Clears the manager-wide pause once its stored state is loaded, so queued downloads
            // can proceed.
            downloadManager.resumeDownloads();



        }
        @Override
        public void onDownloadChanged(
                DownloadManager downloadManager,
                Download download,
                Exception finalException) {
        }

        @Override
        public void onDownloadsPausedChanged(DownloadManager downloadManager, boolean downloadsPaused) {
        }

        @Override
        public void onIdle(DownloadManager downloadManager) {
        }
    };

    public void removeVideoCache(final String key) {
        AppExecutor.getInstance().getDiskIo().execute(new Runnable() {
            @Override
            public void run() {
                // Checked inside the task because it runs later on the disk executor and the cache
                // may not have been created yet.
                if (mCache == null) return;
                mCache.removeResource(key);
            }
        });
    }



    // Drops the uncached spans of partially downloaded videos.
    private void removeVideoCache(Set<String> keys) {
        for (String key : keys) {

            // Only keys containing both "mp4" and the CDN host are considered; other cached
            // resources are left alone.
            if (key.contains("mp4") && key.contains("video.cdn-host.example")) {
                // A length of 0 or less means the content length was never recorded, so
                // completeness can't be checked and the span sweep runs.
                long length = ContentMetadata.getContentLength(mCache.getContentMetadata(key));
                if (length > 0) {
                    // Example: with length 5,000,000 and bytes 0 to 4,999,999 all present, the
                    // video is complete and kept as is.
                    if (mCache.isCached(key, 0, length)) continue;
                }
                NavigableSet<CacheSpan> spans = mCache.getCachedSpans(key);
                if (spans.isEmpty()) continue;
                for (CacheSpan span : spans) {
                    // Only spans reporting isCached false are removed; written spans stay in the
                    // cache.
                    if (!span.isCached) {
                        mCache.removeSpan(span);
                    }
                }
            }
        }
    }

    private void removeUnfinishedVideoCache() {
        AppExecutor.getInstance().getDiskIo().execute(new Runnable() {
            @Override
            public void run() {
                if (mCache == null) return;
                removeVideoCache(mCache.getKeys());
            }
        });
    }

    public Cache getCache() {
        return mCache;
    }

    private DataSource.Factory getDataSourceFactory(String ua) {
        // A new OkHttp client is built on each call, with 25-second call, read and connect
        // timeouts; a request exceeding any of them fails with a timeout.
        OkHttpClient client =new OkHttpClient.Builder()
                .callTimeout(25, TimeUnit.SECONDS)
                .readTimeout(25, TimeUnit.SECONDS)
                .connectTimeout(25, TimeUnit.SECONDS)
                .build();
        return new OkHttpDataSourceFactory(client,ua);
    }

    private Cache getCache(Context context) {
        File externalCacheDir = context.getExternalCacheDir();
        File file;
        if (externalCacheDir != null) {
            // The exo_video folder under external cache storage is created if absent.
            file = new File(externalCacheDir.getAbsolutePath(), "exo_video");
            if (!file.exists()) {
                file.mkdirs();
            }
        } else {
            // Falls back to internal cache storage when getExternalCacheDir returns null.
            file = new File(context.getCacheDir(), "exo_video");
        }
        // 500 × 1024 × 1024 = 524,288,000 bytes, and the trailing L makes the product a long.
        // Beyond this size the evictor drops the least recently used spans.
        long maxSize = 1024 * 1024 * 500L;
        LeastRecentlyUsedCacheEvictor evictor = new LeastRecentlyUsedCacheEvictor(maxSize);
        return new SimpleCache(file, evictor, mDatabase);
    }



    /**
     * Hook that supplies a DataSource.Factory given a user agent and a transfer listener;
     * setDataSourceFactoryProvider replaces the default installed by initialize.
     */
    public interface DataSourceFactoryProvider {
        DataSource.Factory provide(
                String userAgent,
                TransferListener transferListener
        );
    }
}

package unnamed;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.TransferListener;

/**
 * The players' shared configuration: the source of network media (a caching or CDN factory) when
 * one is configured; without one, ExoMediaPlayer reads network media directly.
 */
public final class MediaPlayerConfig {
    private static final MediaPlayerConfig INSTANCE = new MediaPlayerConfig();

    private volatile DataSourceProvider dataSourceProvider;

    /** Makes the upstream factory for network media. */
    public interface DataSourceProvider {
        DataSource.Factory createDataSourceFactory(String userAgent, TransferListener listener);
    }

    private MediaPlayerConfig() {
    }

    public static MediaPlayerConfig getInstance() {
        return INSTANCE;
    }

    public DataSourceProvider getDataSourceProvider() {
        return dataSourceProvider;
    }
}

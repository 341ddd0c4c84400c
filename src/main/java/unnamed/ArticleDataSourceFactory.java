/*
 * Supplies fresh ArticleInMemoryDataSource objects through one shared factory: create() returns
 * the singleton held in InstanceHolder, while get() and newDataSource() build a new data source on
 * every call instead of reusing one.
 */
package unnamed;

import zendesk.guidekit.android.internal.data.ArticleInMemoryDataSource;

public final class ArticleDataSourceFactory implements Factory<ArticleInMemoryDataSource> {
    public static final class InstanceHolder {
        public static final ArticleDataSourceFactory INSTANCE = new ArticleDataSourceFactory();

        public static ArticleDataSourceFactory getInstance() {
            return INSTANCE;
        }
    }

    public static ArticleDataSourceFactory create() {
        return InstanceHolder.getInstance();
    }

    public static ArticleInMemoryDataSource newDataSource() {
        return new ArticleInMemoryDataSource();
    }

    @Override // unnamed.Factory
    public ArticleInMemoryDataSource get() {
        return newDataSource();
    }
}

/*
 * Hands out BrandsInMemoryDataSource objects: create returns one shared factory kept in
 * SingletonHolder, while get and newInstance construct a new data source on every call, so nothing
 * is shared between callers.
 */
package unnamed;

import zendesk.guidekit.android.internal.data.BrandsInMemoryDataSource;

public final class BrandsInMemoryDataSourceFactory implements Factory<BrandsInMemoryDataSource> {

  public static final class SingletonHolder {

    /**
     * Built the first time SingletonHolder is used, which the JVM does once and thread-safely.
     */
    public static final BrandsInMemoryDataSourceFactory INSTANCE = new BrandsInMemoryDataSourceFactory();

    public static BrandsInMemoryDataSourceFactory getInstance() {
      return INSTANCE;
    }
  }

  public static BrandsInMemoryDataSourceFactory create() {
    return SingletonHolder.getInstance();
  }

  public static BrandsInMemoryDataSource newInstance() {
    return new BrandsInMemoryDataSource();
  }

  @Override
  public BrandsInMemoryDataSource get() {
    return newInstance();
  }
}

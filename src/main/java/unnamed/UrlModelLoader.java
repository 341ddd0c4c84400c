package unnamed;

import java.io.InputStream;
import java.net.URL;

/**
 * An {@link ModelLoader} for translating {@link URL}s to {@link InputStream}s.
 */
public class UrlModelLoader implements ModelLoader<URL, InputStream> {
  public final ModelLoader<UrlHolder, InputStream> streamLoader;

  /** The default factory for {@link UrlModelLoader}s. */
  public static class Factory implements ModelLoaderFactory<URL, InputStream> {

    @Override
    public ModelLoader<URL, InputStream> build(Registry registry) {
      return new UrlModelLoader(registry.build(UrlHolder.class, InputStream.class));
    }

  }

  /**
   * @param streamLoader The loader for {@link UrlHolder}s built from
   *                     {@link URL}s.
   */
  public UrlModelLoader(ModelLoader<UrlHolder, InputStream> streamLoader) {
    this.streamLoader = streamLoader;
  }

  @Override
  public LoadData<InputStream> buildLoadData(URL url, int width, int height, Options options) {
    // Wraps the URL in a UrlHolder and delegates; width, height and options pass through
    // unchanged.
    return streamLoader.buildLoadData(new UrlHolder(url), width, height, options);
  }

  @Override
  public boolean handles(URL url) {
    // Claims every URL; whether it can actually load is left to streamLoader.
    return true;
  }

}

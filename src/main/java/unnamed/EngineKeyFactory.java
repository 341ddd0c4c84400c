package unnamed;

import java.util.Map;

/**
 * A factory class that produces a unique {@link EngineKey} for a given set of parameters.
 */
public class EngineKeyFactory {
  /**
   * Passes every argument straight to EngineKey, with no checks or changes here.
   */
  public EngineKey buildKey(
      Object model,
      CacheKey signature,
      int width,
      int height,
      Map<Class<?>, ImageTransformer<?>> transformations,
      Class<?> resourceClass,
      Class<?> transcodeClass,
      EngineOptions options) {
    return new EngineKey(
        model, signature, width, height, transformations, resourceClass, transcodeClass, options);
  }
}

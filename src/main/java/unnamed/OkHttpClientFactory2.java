/*
 * Factory that builds an OkHttpClient from a NetworkModule2, a HeaderFactory and a cache
 * directory. get resolves both providers on every call and passes the results to
 * provideOkHttpClient. That method asks the module for the client and returns it through
 * Preconditions.requireProvided. create builds the factory; provideOkHttpClient can also be called
 * directly without one.
 */
package unnamed;

import java.io.File;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import zendesk.android.internal.network.HeaderFactory;

public final class OkHttpClientFactory2 implements Factory<OkHttpClient> {
  public final NetworkModule2 module;

  public final Provider<HeaderFactory> headerFactoryProvider;

  public final Provider<File> cacheDirProvider;

  public OkHttpClientFactory2(NetworkModule2 module, Provider<HeaderFactory> headerFactoryProvider,
      Provider<File> cacheDirProvider) {
    this.module = module;
    this.headerFactoryProvider = headerFactoryProvider;
    this.cacheDirProvider = cacheDirProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideOkHttpClient(module, headerFactoryProvider.get(), cacheDirProvider.get());
  }

  public static OkHttpClientFactory2 create(NetworkModule2 module,
      Provider<HeaderFactory> headerFactoryProvider, Provider<File> cacheDirProvider) {
    return new OkHttpClientFactory2(module, headerFactoryProvider, cacheDirProvider);
  }

  public static OkHttpClient provideOkHttpClient(NetworkModule2 instance,
      HeaderFactory headerFactory, File cacheDir) {
    return Preconditions.requireProvided(instance.provideOkHttpClient(headerFactory, cacheDir));
  }
}

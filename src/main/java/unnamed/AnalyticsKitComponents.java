/*
 * Builds a hand-wired dependency graph that turns an application Context, an AnalyticsConfig and a
 * Storage into an AnalyticsClient. builder() returns a ComponentBuilderImpl. Its build creates an
 * AnalyticsComponentImpl with fresh module instances. The component's initialize chains providers
 * together in two branches. Config and context feed the network branch: interceptors, cache
 * directory, OkHttpClient, converter, Retrofit, AnalyticsService. Config and context also feed the
 * key-value store and AnalyticsStorage. Both branches, the Storage and an executor meet in the
 * repository, then the session, then the client returned by getAnalytics.
 */
package unnamed;

import android.content.Context;

import java.io.File;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;

import zendesk.analyticskit.android.internal.data.AnalyticsRepository;
import zendesk.analyticskit.android.internal.data.AnalyticsService;
import zendesk.analyticskit.android.internal.di.AnalyticsKitNetworkModule;
import zendesk.analyticskit.android.internal.storage.AnalyticsStorage;
import zendesk.okhttp.HeaderInterceptor;

public final class AnalyticsKitComponents {
  /**
   * Returns a new builder on every call.
   */
  public static AnalyticsComponent.Builder builder() {
    return new ComponentBuilderImpl();
  }

  public static final class ComponentBuilderImpl implements
          AnalyticsComponent.Builder {
    @Override
    public AnalyticsComponent build(Context applicationContext, AnalyticsConfig config, Storage storage) {
      Preconditions.requireNonNull(applicationContext);
      Preconditions.requireNonNull(config);
      Preconditions.requireNonNull(storage);
      // Each build makes new AnalyticsModule, AnalyticsKitNetworkModule and ExecutorsModule
      // objects, so separate components never share module instances.
      return new AnalyticsComponentImpl(new AnalyticsModule(), new AnalyticsKitNetworkModule(), new ExecutorsModule(), applicationContext, config, storage);
    }
  }

  public static final class AnalyticsComponentImpl implements
          AnalyticsComponent {
    public final AnalyticsComponentImpl self = this;

    public LazyProvider<AnalyticsConfig> configProvider;

    public LazyProvider<String> stringProvider;

    public LazyProvider<HttpLoggingInterceptor> zendeskLoggingInterceptorProvider;

    public LazyProvider<Context> contextProvider;

    public LazyProvider<SystemInfo> userDataProvider;

    public LazyProvider<HeaderInterceptor> zendeskHeaderInterceptorProvider;

    public LazyProvider<File> cacheDirProvider;

    public LazyProvider<OkHttpClient> okHttpClientProvider;

    public LazyProvider<Converter.Factory> converterFactoryProvider;

    public LazyProvider<Retrofit> retrofitProvider;

    public LazyProvider<AnalyticsService> zendeskAnalyticsServiceProvider;

    public LazyProvider<AnalyticsStorageSerializer> eventMapperProvider;

    public LazyProvider<UiState> gsonProvider;

    public LazyProvider<KeyValueStore> keyValueStoreProvider;

    public LazyProvider<QueueHandler> eventQueueProvider;

    public LazyProvider<AnalyticsStorage> zendeskStorageProvider;

    public LazyProvider<Storage> settingsProvider;

    public LazyProvider<QueueHandler> executorProvider;

    public LazyProvider<AnalyticsRepository> repositoryProvider;

    public LazyProvider<Session> zendeskSessionProvider;

    public LazyProvider<AnalyticsClient> zendeskAnalyticsProvider;

    /**
     * All wiring happens in initialize, which runs once from here. The provider fields are public
     * and not final, so any later write to one rewires that part of the graph.
     */
    public AnalyticsComponentImpl(AnalyticsModule analyticsModule, AnalyticsKitNetworkModule analyticsKitNetworkModule, ExecutorsModule executorsModule, Context applicationContext, AnalyticsConfig config, Storage storage) {

      initialize(analyticsModule, analyticsKitNetworkModule, executorsModule, applicationContext, config, storage);
    }

    /**
     * Each line reads only providers assigned on earlier lines, so moving a line above one it
     * depends on would pass a still-null field into a factory. The caller's config, context and
     * storage enter through InstanceFactory.create. Some providers are wrapped in
     * ScopedProvider.of. Others are plain factories: SystemInfo, event mapper, event queue,
     * storage, executor, repository and session.
     */
    public final void initialize(final AnalyticsModule analyticsModule, final AnalyticsKitNetworkModule analyticsKitNetworkModule,
                            final ExecutorsModule executorsModule, final Context applicationContextParam, final AnalyticsConfig configParam, final Storage storageParam) {
      this.configProvider = InstanceFactory.create(configParam);
      this.stringProvider = ScopedProvider.of(StringFactory.create(analyticsModule, configProvider));
      this.zendeskLoggingInterceptorProvider = ScopedProvider.of(LoggingInterceptorFactory.create(analyticsKitNetworkModule));
      this.contextProvider = InstanceFactory.create(applicationContextParam);
      this.userDataProvider = SystemInfoFactory.create(contextProvider);
      this.zendeskHeaderInterceptorProvider = ScopedProvider.of(HeaderInterceptorFactory.create(analyticsKitNetworkModule, userDataProvider));
      this.cacheDirProvider = ScopedProvider.of(CacheFileFactory.create(analyticsKitNetworkModule, contextProvider));
      // The client combines the logging interceptor, the header interceptor built from SystemInfo
      // derived from the context, and the cache directory taken from the context.
      this.okHttpClientProvider = ScopedProvider.of(OkHttpClientFactory.create(analyticsKitNetworkModule, zendeskLoggingInterceptorProvider, zendeskHeaderInterceptorProvider, cacheDirProvider));
      this.converterFactoryProvider = ScopedProvider.of(ConverterFactory.create(analyticsKitNetworkModule, GsonFactory.create()));
      // Retrofit takes the String derived from the config, plus the client and the converter
      // factory.
      this.retrofitProvider = ScopedProvider.of(RetrofitFactory.create(analyticsKitNetworkModule, stringProvider, okHttpClientProvider, converterFactoryProvider));
      this.zendeskAnalyticsServiceProvider = ScopedProvider.of(AnalyticsServiceFactory.create(analyticsKitNetworkModule, retrofitProvider));
      this.eventMapperProvider = EventMapperFactory.create(GsonFactory.create());
      this.gsonProvider = ScopedProvider.of(ServiceFactory4.create(analyticsModule, eventMapperProvider));
      // The key-value store draws on the config, the UiState built from the event mapper, and the
      // context.
      this.keyValueStoreProvider = ScopedProvider.of(ServiceFactory3.create(analyticsModule, configProvider, gsonProvider, contextProvider));
      this.eventQueueProvider = EventQueueFactory.create(executorsModule);
      this.zendeskStorageProvider = AnalyticsStorageFactory.create(keyValueStoreProvider, eventQueueProvider, GsonFactory.create());
      this.settingsProvider = InstanceFactory.create(storageParam);
      this.executorProvider = ExecutorFactory.create(executorsModule);
      // The network and storage branches meet here with the caller's Storage and the executor, so
      // the repository depends on all three caller inputs.
      this.repositoryProvider = RepositoryFactory2.create(configProvider, zendeskAnalyticsServiceProvider, zendeskStorageProvider, settingsProvider, executorProvider);
      this.zendeskSessionProvider = SessionFactory.create(repositoryProvider);
      // The client is the session provider wrapped once more by ScopedProvider.of; getAnalytics
      // reads through this wrapper.
      this.zendeskAnalyticsProvider = ScopedProvider.of(zendeskSessionProvider);
    }

    @Override
    public AnalyticsClient getAnalytics() {
      return zendeskAnalyticsProvider.get();
    }
  }
}

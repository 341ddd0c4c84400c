/*
 * Dependency-injection factory that produces a KeyValueStore by calling
 * AnalyticsModule.provideService with an AnalyticsConfig, a UiState and a Context. create and the
 * constructor only store the module and the three Providers. get resolves each Provider on every
 * call and hands the values to the static provideService, which passes the result through
 * Preconditions.checkNotNull. This factory caches nothing, so whether stores are shared depends on
 * the module and the Providers.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ServiceFactory3 implements Factory<KeyValueStore> {

    public final AnalyticsModule module;
    public final Provider<AnalyticsConfig> apiClientProvider;
    public final Provider<UiState> storeProvider;
    public final Provider<Context> contextProvider;

    public ServiceFactory3(
            AnalyticsModule module,
            Provider<AnalyticsConfig> apiClientProvider,
            Provider<UiState> storeProvider,
            Provider<Context> contextProvider) {
        this.module = module;
        this.apiClientProvider = apiClientProvider;
        this.storeProvider = storeProvider;
        this.contextProvider = contextProvider;
    }

    public static ServiceFactory3 create(AnalyticsModule module, Provider<AnalyticsConfig> apiClientProvider, Provider<UiState> storeProvider, Provider<Context> contextProvider) {
        return new ServiceFactory3(module,apiClientProvider, storeProvider, contextProvider);
    }


    public static KeyValueStore provideService(AnalyticsModule instance, AnalyticsConfig apiClient, UiState store, Context context) {
        return Preconditions.checkNotNull(instance.provideService(apiClient, store, context));
    }

    @Override
    public KeyValueStore get() {
        // The Providers are queried in argument order on each call, so any scoping comes from
        // them.
        return provideService(module,apiClientProvider.get(), storeProvider.get(), contextProvider.get());
    }
}

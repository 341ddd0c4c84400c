/*
 * Supplies an OkHttpClient built by the network module from a logging interceptor, a header
 * interceptor and a cache file. get reads all three providers on each call and hands them to
 * provideOkHttpClient. That static step holds the actual build, so it can also be used without a
 * factory instance. Whatever the module returns passes through ObjectChecks.checkNotNull before it
 * is returned.
 */
package unnamed;

import java.io.File;

import javax.inject.Provider;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import zendesk.analyticskit.android.internal.di.AnalyticsKitNetworkModule;
import zendesk.okhttp.HeaderInterceptor;

public final class OkHttpClientFactory implements BindingFactory<OkHttpClient> {
    /**
     * The providers are queried on every get and never at construction, so each call sees their
     * current values.
     */
    public final Provider<File> cacheFileProvider;
    public final Provider<HeaderInterceptor> headerInterceptorProvider;
    public final Provider<HttpLoggingInterceptor> loggingInterceptorProvider;
    public final AnalyticsKitNetworkModule networkModule;

    public OkHttpClientFactory(AnalyticsKitNetworkModule analyticsKitNetworkModule, Provider<HttpLoggingInterceptor> provider, Provider<HeaderInterceptor> provider2, Provider<File> provider3) {
        this.networkModule = analyticsKitNetworkModule;
        this.loggingInterceptorProvider = provider;
        this.headerInterceptorProvider = provider2;
        this.cacheFileProvider = provider3;
    }

    /**
     * Static creator that only forwards its arguments to the constructor.
     */
    public static OkHttpClientFactory create(AnalyticsKitNetworkModule analyticsKitNetworkModule, Provider<HttpLoggingInterceptor> provider, Provider<HeaderInterceptor> provider2, Provider<File> provider3) {
        return new OkHttpClientFactory(analyticsKitNetworkModule, provider, provider2, provider3);
    }

    public static OkHttpClient provideOkHttpClient(AnalyticsKitNetworkModule analyticsKitNetworkModule, HttpLoggingInterceptor httpLoggingInterceptor, HeaderInterceptor headerInterceptor, File file) {
        // Building is left to the module's g method. This method adds only the checkNotNull pass.
        return ObjectChecks.checkNotNull(analyticsKitNetworkModule.g(httpLoggingInterceptor, headerInterceptor, file));
    }

    @Override
    public OkHttpClient get() {
        return provideOkHttpClient(this.networkModule, this.loggingInterceptorProvider.get(), this.headerInterceptorProvider.get(), this.cacheFileProvider.get());
    }
}

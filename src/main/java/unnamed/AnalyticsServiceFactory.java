/*
 * Supplies an AnalyticsService for injection. get() pulls a Retrofit from the provider and passes
 * it, with the stored module, to the static provideAnalyticsService. Callers that already hold a
 * module and a Retrofit can use that static method directly, without creating a factory.
 */
package unnamed;

import javax.inject.Provider;

import retrofit2.Retrofit;

import zendesk.analyticskit.android.internal.data.AnalyticsService;
import zendesk.analyticskit.android.internal.di.AnalyticsKitNetworkModule;

public final class AnalyticsServiceFactory implements zr1<AnalyticsService> {
    public final AnalyticsKitNetworkModule module;
    public final Provider<Retrofit> retrofitProvider;

    public AnalyticsServiceFactory(AnalyticsKitNetworkModule analyticsKitNetworkModule, Provider<Retrofit> provider) {
        this.module = analyticsKitNetworkModule;
        this.retrofitProvider = provider;
    }

    public static AnalyticsServiceFactory create(AnalyticsKitNetworkModule analyticsKitNetworkModule, Provider<Retrofit> provider) {
        return new AnalyticsServiceFactory(analyticsKitNetworkModule, provider);
    }

    public static AnalyticsService provideAnalyticsService(AnalyticsKitNetworkModule analyticsKitNetworkModule, Retrofit retrofit) {
        return cl4.d(analyticsKitNetworkModule.c(retrofit));
    }

    @Override
    public AnalyticsService get() {
        // A Retrofit is fetched from the provider on every get(), so whether calls share one
        // instance depends on that provider.
        return provideAnalyticsService(this.module, this.retrofitProvider.get());
    }
}

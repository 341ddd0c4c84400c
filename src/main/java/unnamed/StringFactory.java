/*
 * Supplies a String by calling the module's provideString with a freshly obtained AnalyticsConfig
 * and passing the result through Preconditions.checkNotNullFromProvides. get builds a new value on
 * every call, with no caching.
 */
package unnamed;

import javax.inject.Provider;

public final class StringFactory implements Factory<String> {
    public final ServiceModule module;

    public final Provider<AnalyticsConfig> provider;

    public StringFactory(ServiceModule module, Provider<AnalyticsConfig> provider) {
        this.module = module;
        this.provider = provider;
    }

    public static StringFactory create(ServiceModule module,
        Provider<AnalyticsConfig> provider) {
        return new StringFactory(module, provider);
    }

    /**
     * This static form lets callers pass the config directly instead of a Provider.
     */
    public static String provideString(ServiceModule instance, AnalyticsConfig provider) {
        return Preconditions.checkNotNullFromProvides(instance.provideString(provider));
    }

    @Override
    public String get() {
        return provideString(module, provider.get());
    }
}

/*
 * Builds AnalyticsStorage objects from three injected providers: a key-value store, a queue
 * handler and Json. get asks each provider for a value on every call and hands all three to
 * newInstance, so this factory caches nothing; create only wraps the providers without calling
 * them.
 */
package unnamed;

import javax.inject.Provider;

import zendesk.analyticskit.android.internal.storage.AnalyticsStorage;

public final class AnalyticsStorageFactory implements Factory<AnalyticsStorage> {
    public final Provider<KeyValueStore> firstProvider;
    public final Provider<QueueHandler> secondProvider;
    public final Provider<Json> thirdProvider;

    public AnalyticsStorageFactory(Provider<KeyValueStore> firstProvider, Provider<QueueHandler> secondProvider, Provider<Json> thirdProvider) {
        this.firstProvider = firstProvider;
        this.secondProvider = secondProvider;
        this.thirdProvider = thirdProvider;
    }

    @Override
    public AnalyticsStorage get() {
        // Whether the three parts are shared between storages depends on how each provider scopes
        // its values.
        return newInstance(firstProvider.get(), secondProvider.get(), thirdProvider.get());
    }

    public static AnalyticsStorageFactory create(Provider<KeyValueStore> firstProvider, Provider<QueueHandler> secondProvider, Provider<Json> thirdProvider) {
        return new AnalyticsStorageFactory(firstProvider, secondProvider, thirdProvider);
    }

    public static AnalyticsStorage newInstance(KeyValueStore first, QueueHandler second, Json third) {
        return new AnalyticsStorage(first, second, third);
    }
}

/*
 * Injection factory that keeps providers for VisitSource and Storage. get() pulls a value from
 * each and builds a new VisitTypeProvider on every call. newInstance builds one directly from
 * dependencies that are passed in, and create is a static shortcut for the constructor.
 */
package unnamed;

import javax.inject.Provider;

import zendesk.android.internal.proactivemessaging.VisitTypeProvider;

public final class VisitTypeProviderFactory implements Factory<VisitTypeProvider> {
    public final Provider<VisitSource> sourceProvider;
    public final Provider<Storage> storageProvider;

    public VisitTypeProviderFactory(Provider<VisitSource> sourceProvider, Provider<Storage> storageProvider) {
        this.sourceProvider = sourceProvider;
        this.storageProvider = storageProvider;
    }

    public static VisitTypeProviderFactory create(Provider<VisitSource> sourceProvider, Provider<Storage> storageProvider) {
        return new VisitTypeProviderFactory(sourceProvider, storageProvider);
    }

    public static VisitTypeProvider newInstance(VisitSource source, Storage storage) {
        return new VisitTypeProvider(source, storage);
    }

    @Override
    public VisitTypeProvider get() {
        // Each get() builds a new VisitTypeProvider; whether the dependencies are shared depends
        // on the providers passed in.
        return newInstance(this.sourceProvider.get(), this.storageProvider.get());
    }
}

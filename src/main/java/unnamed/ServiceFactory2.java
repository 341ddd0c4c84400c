/*
 * Builds an ApiService on every get call from a ClientModule and four Providers. get pulls a fresh
 * Context, String, AppConfig2 and Storage from the providers each time and hands them to the
 * static provideService. This class keeps no built service, so any sharing depends on the
 * providers and the module.
 */
package unnamed;

import android.content.Context;

import javax.inject.Provider;

public final class ServiceFactory2 implements zr1<ApiService> {
    public final ClientModule module;
    public final Provider<Context> contextProvider;
    public final Provider<String> stringProvider;
    public final Provider<AppConfig2> configProvider;
    public final Provider<Storage> storageProvider;

    public ServiceFactory2(ClientModule m, Provider<Context> c, Provider<String> s,
                           Provider<AppConfig2> cfg, Provider<Storage> st) {
        this.module = m; this.contextProvider = c; this.stringProvider = s;
        this.configProvider = cfg; this.storageProvider = st;
    }

    public static ServiceFactory2 create(ClientModule m, Provider<Context> c, Provider<String> s,
                                         Provider<AppConfig2> cfg, Provider<Storage> st) {
        return new ServiceFactory2(m, c, s, cfg, st);
    }

    public static ApiService provideService(ClientModule m, Context ctx, String s,
                                            AppConfig2 cfg, Storage st) {
        // Asks the module for a client built from the four values, passes it through cl4.d and
        // returns that result.
        return cl4.d(m.provideClient(ctx, s, cfg, st));
    }

    @Override
    public ApiService get() {
        return provideService(this.module, this.contextProvider.get(), this.stringProvider.get(),
                              this.configProvider.get(), this.storageProvider.get());
    }
}

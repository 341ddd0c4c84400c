/*
 * Supplies a String for dependency injection. get fetches an AppConfig2 from the provider on each
 * call and passes it, with the stored module, to AppModule.provideString. The static provideString
 * runs the same step without a factory instance.
 */
package unnamed;

import javax.inject.Provider;

public final class ModuleStringFactory implements Factory<String> {
    public final AppModule module;
    public final Provider<AppConfig2> dependencyProvider;

    public ModuleStringFactory(AppModule appModule, Provider<AppConfig2> provider) {
        this.module = appModule;
        this.dependencyProvider = provider;
    }

    public static ModuleStringFactory create(AppModule appModule, Provider<AppConfig2> provider) {
        return new ModuleStringFactory(appModule, provider);
    }

    @Override
    public String get() {
        return provideString(module, dependencyProvider.get());
    }

    public static String provideString(AppModule appModule, AppConfig2 dependency) {
        return appModule.provideString(dependency);
    }
}

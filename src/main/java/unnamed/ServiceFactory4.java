/*
 * Dependency-injection factory that builds a Service2 by passing a Dependency from its Provider to
 * ServiceModule.createService and wrapping the result in ObjectChecks.checkNotNull.
 */
package unnamed;

import javax.inject.Provider;

public final class ServiceFactory4 implements Factory<Service2> {
    public final ServiceModule module;
    public final Provider<Dependency>
            dependency;

    public ServiceFactory4(ServiceModule module,
                           Provider<Dependency> dependency) {
        this.module = module;
        this.dependency = dependency;
    }

    @Override
    public Service2 get() {
        // The provider is queried on every get, so each call asks the module for a new service
        // with whatever the provider returns.
        return provideService(module, dependency.get());
    }

    public static ServiceFactory4 create(ServiceModule module,
                                         Provider<Dependency> dependency) {
        return new ServiceFactory4(module, dependency);
    }

    public static Service2 provideService(ServiceModule instance, Dependency dependency) {
        return ObjectChecks.checkNotNull(instance.createService(dependency));
    }
}

/*
 * Builds AnalyticsService2 objects from a repository Provider: create wraps the provider, and each
 * get asks it for an AnalyticsRepository and hands that to newInstance, which constructs a new
 * service every time.
 */
package unnamed;

import javax.inject.Provider;

import zendesk.analyticskit.android.internal.data.AnalyticsRepository;

public final class AnalyticsServiceFactory2 implements Factory<AnalyticsService2> {
  public final Provider<AnalyticsRepository> analyticsRepositoryProvider;

  public AnalyticsServiceFactory2(Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    this.analyticsRepositoryProvider = analyticsRepositoryProvider;
  }

  public static AnalyticsServiceFactory2 create(
      Provider<AnalyticsRepository> analyticsRepositoryProvider) {
    return new AnalyticsServiceFactory2(analyticsRepositoryProvider);
  }

  public static AnalyticsService2 newInstance(AnalyticsRepository analyticsRepository) {
    return new AnalyticsService2(analyticsRepository);
  }

  @Override
  public AnalyticsService2 get() {
    return newInstance(analyticsRepositoryProvider.get());
  }
}

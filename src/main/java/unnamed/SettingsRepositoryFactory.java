/*
 * Factory that builds a SettingsRepository around a SettingsRestClient taken from an injected
 * Provider.
 */
package unnamed;

import javax.inject.Provider;

import zendesk.android.settings.internal.SettingsRepository;
import zendesk.android.settings.internal.SettingsRestClient;

public final class SettingsRepositoryFactory implements Factory<SettingsRepository> {
  public final Provider<SettingsRestClient> clientProvider;

  public SettingsRepositoryFactory(Provider<SettingsRestClient> clientProvider) {
    this.clientProvider = clientProvider;
  }

  public static SettingsRepositoryFactory create(
      Provider<SettingsRestClient> clientProvider) {
    return new SettingsRepositoryFactory(clientProvider);
  }

  public static SettingsRepository createRepository(SettingsRestClient client) {
    return new SettingsRepository(client);
  }

  @Override
  public SettingsRepository get() {
    // Asks the provider for a client on every call and wraps it in a new repository;
    // createRepository does the same for a client passed in directly.
    return createRepository(clientProvider.get());
  }
}

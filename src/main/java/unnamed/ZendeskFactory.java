/*
 * Creates Zendesk instances from five injected providers: the constructor only stores the
 * providers, and get resolves each at call time and hands the values to newInstance, which calls
 * the Zendesk constructor. Nothing is cached, so each get builds a fresh Zendesk with freshly
 * requested dependencies.
 */
package unnamed;

import javax.inject.Provider;

import zendesk.android.Zendesk;
import zendesk.android.events.internal.ZendeskEventDispatcher;

public final class ZendeskFactory implements Factory<Zendesk> {

  public final Provider<Initializer> settingsProvider;

  public final Provider<Storage> identityProvider;

  public final Provider<ZendeskEventDispatcher> eventDispatcherProvider;

  public final Provider<UserSession> storageProvider;

  public final Provider<HttpClient> httpClientProvider;

  public ZendeskFactory(Provider<Initializer> settingsProvider, Provider<Storage> identityProvider,
      Provider<ZendeskEventDispatcher> eventDispatcherProvider, Provider<UserSession> storageProvider,
      Provider<HttpClient> httpClientProvider) {
    this.settingsProvider = settingsProvider;
    this.identityProvider = identityProvider;
    this.eventDispatcherProvider = eventDispatcherProvider;
    this.storageProvider = storageProvider;
    this.httpClientProvider = httpClientProvider;
  }

  public static ZendeskFactory create(Provider<Initializer> settingsProvider,
      Provider<Storage> identityProvider, Provider<ZendeskEventDispatcher> eventDispatcherProvider,
      Provider<UserSession> storageProvider, Provider<HttpClient> httpClientProvider) {
    return new ZendeskFactory(settingsProvider, identityProvider, eventDispatcherProvider, storageProvider, httpClientProvider);
  }

  /**
   * Arguments go positionally in the order Initializer, Storage, ZendeskEventDispatcher,
   * UserSession, HttpClient, matching the Zendesk constructor, so callers must keep that order.
   */
  public static Zendesk newInstance(Initializer settings, Storage identity,
      ZendeskEventDispatcher eventDispatcher, UserSession storage, HttpClient httpClient) {
    return new Zendesk(settings, identity, eventDispatcher, storage, httpClient);
  }

  @Override
  public Zendesk get() {
    // Each provider is called once per get, in field order, so a provider that creates new objects
    // yields new ones for every Zendesk built here.
    return newInstance(settingsProvider.get(), identityProvider.get(), eventDispatcherProvider.get(), storageProvider.get(), httpClientProvider.get());
  }
}

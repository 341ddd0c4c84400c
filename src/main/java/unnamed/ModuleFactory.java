/*
 * Supplies UiState from AppModule: get takes a JsonStringConverter from the stored provider on
 * each call and hands it to the module, so each call may yield a new UiState.
 */
package unnamed;

import javax.inject.Provider;

public final class ModuleFactory implements Factory<UiState> {

  public final AppModule module;

  public final Provider<JsonStringConverter> sourceProvider;

  public ModuleFactory(AppModule module, Provider<JsonStringConverter> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static ModuleFactory create(AppModule module, Provider<JsonStringConverter> sourceProvider) {
    return new ModuleFactory(module, sourceProvider);
  }

  public static UiState provide(AppModule instance, JsonStringConverter source) {
    // The module's result is passed through Preconditions.checkNotNull before it is returned.
    return Preconditions.checkNotNull(instance.provideUiState(source));
  }

  @Override
  public UiState get() {
    return provide(module, sourceProvider.get());
  }
}

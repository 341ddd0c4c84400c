/*
 * Factory that supplies a process lifecycle observer: get() delegates to the static
 * provideObserver, which asks the module and passes the result through Preconditions.checkNotNull.
 */
package unnamed;

import zendesk.core.ui.android.internal.app.ProcessLifecycleEventObserver;

public final class ProcessLifecycleObserverProvider implements Factory<ProcessLifecycleEventObserver> {
  public final ProcessLifecycleModule module;

  public ProcessLifecycleObserverProvider(ProcessLifecycleModule module) {
    this.module = module;
  }

  @Override
  public ProcessLifecycleEventObserver get() {
    return provideObserver(module);
  }

  public static ProcessLifecycleObserverProvider create(ProcessLifecycleModule module) {
    return new ProcessLifecycleObserverProvider(module);
  }

  /**
   * Static, so the observer can be obtained without a provider instance.
   */
  public static ProcessLifecycleEventObserver provideObserver(ProcessLifecycleModule instance) {
    return Preconditions.checkNotNull(instance.provideObserver());
  }
}

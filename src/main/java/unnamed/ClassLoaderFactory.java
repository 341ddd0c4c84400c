/*
 * Creates a DelegateLastClassLoader, which searches its own dex path before falling back to the
 * given parent loader.
 */
package unnamed;

import dalvik.system.DelegateLastClassLoader;

/**
 * Provides a {@link dalvik.system.DelegateLastClassLoader}.
 */
public final class ClassLoaderFactory {

  public static DelegateLastClassLoader create(String dexPath, ClassLoader parent) {
      return new DelegateLastClassLoader(dexPath, parent);
  }
}

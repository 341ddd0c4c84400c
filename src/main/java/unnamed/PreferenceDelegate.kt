/*
 * Property delegate that reads and writes one key of a KeyValueStore on every access, passing the
 * value's class along.
 */
package unnamed

import kotlin.reflect.KProperty

class PreferenceDelegate<T : Any>(
  private val preferences: KeyValueStore,
  private val key: String,
  private val type: Class<T>
) {
  operator fun getValue(thisRef: Any, property: KProperty<*>): T {
    return preferences.get(key, type)
  }

  operator fun setValue(thisRef: Any, property: KProperty<*>, value: T) {
    preferences.put(key, value, type)
  }
}

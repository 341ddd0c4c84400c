/*
 * Lets Intent extras be read and written as Kotlin delegated properties, each bound to its key;
 * reads fall back to a default instead of failing when the key is missing.
 */
package unnamed

import android.content.Intent

import kotlin.reflect.KProperty

internal sealed class IntentExtra<T : Any>(val key: String) {

    class BooleanExtra(
        key: String,
        private val value: Boolean,
    ) : IntentExtra<Boolean>(key) {
        operator fun getValue(
            intent: Intent,
            property: KProperty<*>,
        ): Boolean {
            // Returns the constructor's value when the key is absent.
            return intent.getBooleanExtra(key, value)
        }

        operator fun setValue(
            thisRef: Intent,
            property: KProperty<*>,
            newValue: Boolean,
        ) {
            thisRef.putExtra(key, newValue)
        }
    }

    class StringExtra(
        key: String,
    ) : IntentExtra<String>(key) {
        operator fun getValue(
            intent: Intent,
            property: KProperty<*>,
        ): String {
            // A missing or null extra reads as an empty string, never null.
            return intent.getStringExtra(key) ?: ""
        }

        operator fun setValue(
            thisRef: Intent,
            property: KProperty<*>,
            value: String,
        ) {
            thisRef.putExtra(key, value)
        }
    }
}

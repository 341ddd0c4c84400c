/*
 * Adds a credentials property to Intent, delegated to the IntentDelegate keyed by CREDENTIALS.
 */
package unnamed

import android.content.Intent

private val credentialsKey = IntentDelegate.StringExtra("CREDENTIALS")

internal var Intent.credentials by credentialsKey

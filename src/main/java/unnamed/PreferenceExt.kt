package unnamed

import android.content.Context

/** A boolean setting of the app (PreferenceUtils' store), read on a Context. */
fun Context.getBoolean(key: String, def: Boolean): Boolean = PreferenceUtils.getBoolean(this, key, def)

package unnamed

import android.util.Log

/** Writes the platform log under one tag. */
class TagLogger(private val tag: String) {
    fun d(msg: String) {
        Log.d(tag, msg)
    }

    fun w(msg: String) {
        Log.w(tag, msg)
    }

    fun e(msg: String) {
        Log.e(tag, msg)
    }
}

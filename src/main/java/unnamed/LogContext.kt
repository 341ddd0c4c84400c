package unnamed

import android.app.Activity
import com.melvivan.application.ElnetroApp

/** The app state appended to the Pika link-loss log lines. */
object LogContext {
    /** Foreground/background and the top screen. */
    @JvmStatic
    fun summary(): String {
        val top: Activity? = ActivityStack.getInstance().topActivity
        return "background=" + ElnetroApp.isAppBackground + " top=" + (top?.javaClass?.simpleName ?: "none")
    }

    /** The calling thread and the time. */
    @JvmStatic
    fun details(): String = "thread=" + Thread.currentThread().name + " time=" + System.currentTimeMillis()
}

/*
 * Creates Handler-based dispatchers, including one for the main looper whose handler is made
 * asynchronous by whichever route the API level allows.
 */
package unnamed

import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.Choreographer

@Volatile
private var choreographer: Choreographer? = null

// Null when the main-thread handler can't be created.
@JvmField
val mainDispatcher: HandlerDispatcher? = runCatching {
    HandlerContext(createHandler(Looper.getMainLooper(), true))
}.getOrNull()

fun createHandler(looper: Looper, async: Boolean): Handler = when {
    !async -> Handler(looper)
    // From API 28 on, the public Handler.createAsync factory is called reflectively.
    Build.VERSION.SDK_INT >= 28 -> Handler::class.java.getDeclaredMethod("createAsync", Looper::class.java)
        .invoke(null, looper) as Handler
    else -> try {
        // Below API 28, the constructor that takes a Callback and an async flag is looked up
        // reflectively and passed true.
        val constructor = Handler::class.java.getDeclaredConstructor(
            Looper::class.java, Handler.Callback::class.java, Boolean::class.javaPrimitiveType)
        constructor.newInstance(looper, null, true)
    } catch (e: NoSuchMethodException) {
        // Fall back to a plain handler when the async constructor is missing.
        Handler(looper)
    }
}

fun createDispatcher(handler: Handler, name: String?): HandlerDispatcher = HandlerContext(handler, name)

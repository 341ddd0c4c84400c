/*
 * Chooses a pn5 store for an app id based on the yn5 state. yn5.a gives an np named after the app
 * id. yn5.b gives a wg0 that uses the state's key and two files in the app cache directory.
 */
package unnamed

import android.content.Context

import java.io.File

internal object StorageFactory {
    fun create(
        appId: String,
        application: Context,
        state: yn5,
        storageSuffix: String?
    ): pn5 {
        return when (state) {
            is yn5.a -> {
                np(
                        name = appId,
                        context = application,
                    )
            }
            is yn5.b -> {
                // With app id abc and suffix x, the name and the unencrypted cache become abc.x,
                // while the encrypted cache stays abc. With a null suffix, both files share one
                // path.
                wg0(
                        name = appId + (storageSuffix?.let { ".$it" } ?: ""),
                        encryptedCache = cacheFile(appId, application),
                        unencryptedCache = cacheFile(appId + (storageSuffix?.let { ".$it" } ?: ""), application),
                        secretKey = state.a(),
                        serializer = iz1(),
                    )
            }
        }
    }

    /**
     * The path is cacheDir plus "/" plus the id.
     */
    fun cacheFile(appId: String, application: Context): File =
        File(application.cacheDir.path + "/" + appId)
}

/*
 * Holds a key and, by subtype, loads the key from storage; only UserAccessAction can fetch a user,
 * others get null.
 */
package unnamed

sealed class ActionSource(val key: String) {
    suspend fun resolveKey(): String? = when (this) {
        is AppAccessAction -> conversationKitStorage.load()
        is UserAccessAction -> conversationKitStorage.load()
    }
    suspend fun fetchUser(): zendesk.conversationkit.android.model.r? = when (this) {
        is UserAccessAction -> userActionProcessor?.R()
        else -> null
    }
}

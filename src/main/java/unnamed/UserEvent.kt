/*
 * A closed set of user events: Empty, or UserAvatar carrying the new avatar URL.
 */
package unnamed

sealed class UserEvent {
    object Empty : UserEvent()

    data class UserAvatar(val avatarUrl: String) : UserEvent() { //用户头像更新
        override fun toString(): String {
            return "User(avatarUrl=$avatarUrl)"
        }
    }

}

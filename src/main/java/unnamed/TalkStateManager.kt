package unnamed

/**
 * The team talk's voice state as the ride prompts see it: the rider is talking (own microphone
 * open in a call), or listening (someone else in the room is talking).
 */
class TalkStateManager private constructor() {

    fun isTalking(): Boolean = TalkRoomManager.get().isTalking()

    fun isListening(): Boolean {
        val manager = TalkRoomManager.get()
        return !manager.isIdle() && manager.getCallData().remoteTalkUser.isNotEmpty()
    }

    companion object {
        private val instance = TalkStateManager()

        @JvmStatic
        fun getInstance(): TalkStateManager = instance
    }
}

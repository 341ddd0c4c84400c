package unnamed

/**
 * 提供 [VoiceState] 的数据源
 */
interface VoiceStateSource {

    /**
     * 一次性拉取 VoiceState
     */
    suspend fun fetchState(): VoiceState

    /**
     * A single shared instance wrapping VoiceState.DEFAULT for all callers.
     */
    companion object {
        /** 以默认 [VoiceState] 构建的实例 */
        val defaultInstance: VoiceStateSource = wrapper(VoiceState.DEFAULT)
    }
}

/*
 * Pairs a talk prompt type with its raw sound clip. Equality and hashing depend on the type alone.
 */
package com.melvivan.model

import com.melvivan.R
import com.melvivan.application.AppConfig

/** One beep to play: its prompt type and the raw sound of that type. */
class BeepData(inActionType: TalkActionType) {
    val type: TalkActionType = inActionType

    /**
     * The when has no else branch, so it compiles only while these four branches cover every
     * TalkActionType. NEED_LONG_PRESS picks the English or Chinese clip from
     * AppConfig.isOverseaVersion, once, at construction.
     */
    val rawIds: Int = when (inActionType) {
        TalkActionType.START_RECORDING -> R.raw.start300
        TalkActionType.STOP_RECORD -> R.raw.end300
        TalkActionType.NEED_LONG_PRESS ->
            if (AppConfig.isOverseaVersion) R.raw.forward_release_talk_alarm_en else R.raw.forward_release_talk_alarm_cn
        TalkActionType.REJECT -> R.raw.prohibit
    }

    override fun equals(other: Any?): Boolean = other is BeepData && other.type == type

    override fun hashCode(): Int = type.hashCode()

    override fun toString(): String = "BeepData(type=$type)"
}

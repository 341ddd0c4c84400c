package com.melvivan.module.team.busniess.event

import com.melvivan.model.TalkActionType

/**
 * 特殊说明: blip音效事件的回调
 */
interface OnBeepPlayListener {
    /**
     * 播放完毕后回调
     * @param type pttDown blip&&groupTalk pttUp
     * */
    fun onPlayComplete(type: TalkActionType?)
}

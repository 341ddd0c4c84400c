/*
 * Turns the outcome of a dispatched command into a spoken reply. Each of the three outcomes logs,
 * moves the service to RESPONDING, stamps speakStartTime and speaks through the service's TTS
 * engine, whose completion callback then ends the turn. Success speaks a fixed localized
 * confirmation, while the no-device and failure outcomes speak the text they are given.
 */
package com.melvivan.module.voice.service

import unnamed.CommandResultListener
import unnamed.PikaLiteLogger
import unnamed.instance

/**
 * 指令执行回调
 */
class CommandCallback(private val service: VoiceAssistantService) : CommandResultListener {

    override fun onSuccess(speak: String) {
        service.logger.d("指令执行成功: $speak")
        PikaLiteLogger.instance.logSpeechEvent("指令成功", speak)
        service.setTurnState(VoiceTurnState.RESPONDING)
        service.speakStartTime = System.currentTimeMillis()
        service.ttsEngine?.speak(
            service.pickLocalizedText(
                "指令已发送",
                "Command sent"
            )
        )
    }

    override fun onNoDevice(speak: String) {
        service.logger.w("无可用设备: $speak")
        PikaLiteLogger.instance.logSpeechEvent("无设备", speak)
        service.setTurnState(VoiceTurnState.RESPONDING)
        service.speakStartTime = System.currentTimeMillis()
        service.ttsEngine?.speak(speak)
    }

    override fun onFailure(speak: String) {
        service.logger.e("指令执行失败: $speak")
        PikaLiteLogger.instance.logError("CMD", speak)
        service.setTurnState(VoiceTurnState.RESPONDING)
        service.speakStartTime = System.currentTimeMillis()
        service.ttsEngine?.speak(speak)
    }
}

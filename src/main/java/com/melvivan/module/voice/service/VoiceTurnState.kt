/*
 * Declares five turn states in order: IDLE, GREETING, LISTENING, PROCESSING and RESPONDING.
 */
package com.melvivan.module.voice.service

enum class VoiceTurnState {
    IDLE,
    GREETING,
    LISTENING,
    PROCESSING,
    RESPONDING
}

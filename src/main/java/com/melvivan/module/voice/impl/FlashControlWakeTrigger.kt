/*
 * Turns one system broadcast action into a "flash" wake message for the registered MessageListener
 * while started. start and stop toggle an atomic running flag and register or drop a single
 * receiver, so repeated calls in the same direction do nothing. Each broadcast passes its checks
 * in order: no chat room entered, the boolean setting under settingKey on, trigger type 1, and at
 * least 250 ms since the last accepted trigger. The receiver reads the current listener at
 * delivery time, so setListener can be called before or after start.
 */
package com.melvivan.module.voice.impl

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Build
import android.os.SystemClock
import com.netease.chatroom.ChatRoomUtils
import unnamed.AiVoiceRuntimeLogger
import unnamed.AppLogger
import unnamed.MessageListener
import unnamed.PreferenceUtils
import unnamed.WakeTrigger
import java.util.concurrent.atomic.AtomicBoolean

internal class FlashControlWakeTrigger(
    private val context: Context,
    private val settingKey: String
) : WakeTrigger {
    private val logger = AppLogger("FlashControlWakeTrigger")

    private var receiver: BroadcastReceiver? = null
    private var listener: MessageListener? = null
    private val running = AtomicBoolean(false)
    /**
     * Holds the elapsed-realtime time of the last accepted trigger and starts at 0, so the first
     * broadcast normally passes the debounce.
     */
    private var lastTriggerTime = 0L

    override fun start(command: List<String>) {
        if (running.get()) return
        running.set(true)
        registerTriggerReceiver()
        AiVoiceRuntimeLogger.logSpeechEvent("闪控唤醒", "开始监听")
        logger.debug("start")
    }

    override fun stop() {
        if (!running.get()) return
        running.set(false)
        unregisterTriggerReceiver()
        AiVoiceRuntimeLogger.logSpeechEvent("闪控唤醒","停止监听")
        logger.debug("stop")
    }

    override fun setListener(listener: MessageListener?) {
        this.listener = listener
    }

    private fun registerTriggerReceiver() {
        if (receiver != null) return

        receiver = object : BroadcastReceiver() {
            override fun onReceive(ctx: Context, intent: Intent) {
                if (intent.action != ACTION_VOICE_ASSISTANT_TRIGGER) return
                // A missing extra reads as -1, which the type check below rejects.
                val type = intent.getIntExtra(EXTRA_TRIGGER_TYPE, -1)
                if (ChatRoomUtils.getInstance().isEnterRoom) {
                    AiVoiceRuntimeLogger.logSpeechEvent("闪控唤醒忽略", "聊天室运行中，Talk事件交由对讲处理")
                    logger.debug("聊天室运行中，忽略AI唤醒")
                    return
                }
                if (!PreferenceUtils.getBoolean(context, settingKey, false)) {
                    return
                }
                if (type != 1) return

                // 去抖，忽略短时间内的重复广播
                val now = SystemClock.elapsedRealtime()
                val delta = now - lastTriggerTime
                // Example: a broadcast 120 ms after the last accepted one is dropped and leaves
                // lastTriggerTime unchanged, while one at 300 ms is accepted.
                if (delta in 0..249L) {
                    AiVoiceRuntimeLogger.logSpeechEvent("闪控唤醒去重", "忽略${delta}ms内重复广播，避免同一次物理按键重复触发")
                    logger.debug("忽略${delta}ms内重复广播")
                    return
                }
                lastTriggerTime = now
                AiVoiceRuntimeLogger.logSpeechEvent("闪控唤醒命中", "type=$type")
                listener?.onMessage("flash")
            }
        }

        val filter = IntentFilter().apply {
            addAction(ACTION_VOICE_ASSISTANT_TRIGGER)
        }
        // From Android 13, a runtime receiver must declare its export state; marking it exported
        // lets broadcasts sent by other apps reach it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_EXPORTED)
        } else {
            context.registerReceiver(receiver, filter)
        }
    }

    private fun unregisterTriggerReceiver() {
        // Errors from unregistering are swallowed and the reference is cleared either way, so a
        // later start registers a fresh receiver.
        try {
            receiver?.let { context.unregisterReceiver(it) }
        } catch (_: Throwable) {
        }
        receiver = null
    }

    companion object {
        private const val ACTION_VOICE_ASSISTANT_TRIGGER = "com.melvivan.action.VOICE_ASSISTANT_TRIGGER"
        private const val EXTRA_TRIGGER_TYPE = "extra_trigger_type"
    }
}

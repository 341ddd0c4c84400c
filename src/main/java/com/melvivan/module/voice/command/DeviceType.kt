/*
 * Names the two device kinds returned by VoiceCommand.getRequiredDevices.
 */
package com.melvivan.module.voice.command

enum class DeviceType {
    HELMET,   // 头盔
    PIKA_LITE_BOOST //助力器
}

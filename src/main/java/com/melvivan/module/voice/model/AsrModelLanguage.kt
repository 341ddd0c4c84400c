/*
 * Lists ASR model languages, each carrying a short lowercase key string.
 */
package com.melvivan.module.voice.model

/**
 * ASR 模型语言枚举
 */
enum class AsrModelLanguage(val key: String) {
    ZH("zh"),
    EN("en")
}

package com.melvivan.module.voice.model

/**
 * ASR 模型算法类型
 */
enum class AsrModelType {
    /**
     * Paraformer 模型
     */
    PARAFORMER,

    /**
     * Transducer 模型
     */
    TRANSDUCER
}

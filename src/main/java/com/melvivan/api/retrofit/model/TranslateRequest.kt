/*
 * Request body for a translation call; Gson writes the language fields under snake_case names, and
 * strict defaults to false.
 */
package com.melvivan.api.retrofit.model

import com.google.gson.annotations.SerializedName

data class TranslateRequest(
    val q: String,                           // 待翻译文本
    @SerializedName("from_lang")
    val fromLang: String,
    @SerializedName("to_lang")
    val toLang: String,
    val strict: Boolean = false
)

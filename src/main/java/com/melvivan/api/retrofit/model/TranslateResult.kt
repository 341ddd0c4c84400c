/*
 * Translation response where any of three optional fields may carry the output; getTranslationText
 * merges them into one non-null string.
 */
package com.melvivan.api.retrofit.model

data class TranslateResult(
    val translation: List<String>? = null,
    val text: String? = null,
    val result: String? = null,
) {
    /**
     * 获取翻译结果
     */
    fun getTranslationText(): String {
        // Precedence is fixed: text wins over result, and the translation list is used only when
        // both are null, joined by newlines, e.g. ["a","b"] gives "a\nb"; an empty or absent list
        // yields "".
        return when {
            text != null -> text
            result != null -> result
            translation?.isNotEmpty() == true -> translation.joinToString("\n")
            else -> ""
        }
    }
}

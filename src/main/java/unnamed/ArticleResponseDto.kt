package unnamed

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data Transfer Object for an article response.
 *
 * This class is a Kotlin data class that represents a response containing an article.
 * It is annotated with [@Serializable] to enable automatic serialization and deserialization
 * using kotlinx.serialization.
 *
 * @param article The articleDto containing article information.
 */
@Serializable
@SerialName("zendesk.guidekit.android.internal.rest.model.ArticleResponseDto")
data class ArticleResponseDto(
    val article: ArticleDto
)

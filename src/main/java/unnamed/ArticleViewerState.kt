/*
 * Immutable state for an article viewer screen. It holds the article data and its loading status,
 * the colors used to draw the screen, which buttons show, the attachment items and the feedback
 * banner options. Every field has a default, so an idle, empty state needs no arguments and
 * changes can be made with copy.
 */
package unnamed

import zendesk.ui.android.conversation.articleviewer.articlecontent.ArticleContentState

internal data class ArticleViewerState(
    val articleData: ArticleContentState.a? = null,
    val contentState: ArticleContentState.ArticleLoadingStatus = ArticleContentState.ArticleLoadingStatus.IDLE,
    val iconColor: Int = 0,
    val backgroundColor: Int = 0,
    val buttonBackgroundColor: Int = 0,
    val textColor: Int = 0,
    val buttonColor: Int = 0,
    val indicatorColor: Int = 0,
    val showBackButton: Boolean = false,
    val showShareButton: Boolean = false,
    val attachmentList: List<ArticleAttachmentItem> = emptyList(),
    val attachmentListTextColor: Int = 0,
    val navigationButtonBackgroundColor: Int = 0,
    val focusedStateBorderColor: Int = 0,
    val feedBackBannerOptions: List<FeedbackBannerOption>? = null,
    val shouldShowFeedbackBanner: Boolean = false
)

/*
 * Builds the visible titles and the screen-reader labels for a conversation and its list item from
 * an optional title, start time, last message details and unread count. Each resolver uses the
 * same fallback order: the explicit title, then a label made from the start date and time, then
 * the caller's default title. Dates and times are formatted in the injected time zone, and times
 * follow the injected clock setting. Relative times and the current-year check read the system
 * clock, so the same input can give different text over time.
 */
package unnamed

import android.content.Context
import androidx.annotation.StringRes
import java.time.LocalDateTime
import javax.inject.Inject
import javax.inject.Named
import zendesk.ui.android.R

/**
 * use24HourClock only affects the time part that accessibilityTimeOnly produces; the date part
 * depends on the time zone alone.
 */
internal class ConversationAccessibilityLabels @Inject constructor(
    private val context: Context,
    private val timeZoneProvider: SystemInfo,
    private val relativeTimeFormatter: TimestampFormatter,
    @Named private val use24HourClock: Boolean
) {
    /**
     * Only a null title falls through, so an empty title is returned unchanged; with no title but
     * a start time, the short date and the time fill the default-title accessibility resource.
     */
    fun resolveAccessibilityTitle(
        title: String?,
        conversationStartedOn: LocalDateTime?,
        defaultTitle: String
    ): String = title
        ?: conversationStartedOn?.let {
            formatDateTimeLabel(
                zendesk.ui.android.R.string.zuia_multiconvo_conversation_screen_header_default_title_accessibility_label,
                it,
                shortDate = true
            )
        }
        ?: defaultTitle

    /**
     * Same fallback order as the accessibility title, but the date path uses formatYearAwareDate,
     * which gives the long date form and a resource chosen by year.
     */
    fun resolveDisplayTitle(
        title: String?,
        conversationStartedOn: LocalDateTime?,
        defaultTitle: String
    ): String = title
        ?: conversationStartedOn?.let { formatYearAwareDate(it) }
        ?: defaultTitle

    fun buildListItemAccessibilityLabel(
        title: String?,
        defaultTitle: String,
        conversationStartedOn: LocalDateTime?,
        preview: String,
        lastMessageAuthor: String,
        lastMessageTimestamp: LocalDateTime?,
        unreadMessageCount: Int
    ): String {
        // An explicit title wins, then the start date, then defaultTitle; the first and last cases
        // differ only in which title is passed to buildContentAccessibilityLabel.
        val label = when {
            title != null -> buildContentAccessibilityLabel(
                title = title,
                preview = preview,
                lastMessageAuthor = lastMessageAuthor,
                lastMessageTimestamp = lastMessageTimestamp,
                unreadMessageCount = unreadMessageCount
            )

            // This resource takes no title argument; author and preview are joined into one
            // "author, preview" argument, for example "Ana, See you", followed by the relative
            // time and the unread text.
            conversationStartedOn != null ->
                context.getString(
                    R.string.zuia_multiconvo_conversation_list_screen_item_default_title_accessibility_label,
                    conversationStartedOn.accessibilityDateOnly(shortDate = true),
                    conversationStartedOn.accessibilityTimeOnly(),
                    "$lastMessageAuthor, $preview",
                    formatRelativeTime(lastMessageTimestamp),
                    buildUnreadMessagesLabel(unreadMessageCount)
                )

            else -> buildContentAccessibilityLabel(
                title = defaultTitle,
                preview = preview,
                lastMessageAuthor = lastMessageAuthor,
                lastMessageTimestamp = lastMessageTimestamp,
                unreadMessageCount = unreadMessageCount
            )
        }

        return label
    }

    /**
     * The title gets a trailing ", " and the preview a leading newline before substitution; a null
     * timestamp or zero unread count passes empty strings in those slots.
     */
    fun buildContentAccessibilityLabel(
        title: String,
        preview: String,
        lastMessageAuthor: String,
        lastMessageTimestamp: LocalDateTime?,
        unreadMessageCount: Int
    ): String = context.getString(
        R.string.zuia_conversation_list_item_content_accessibility_label,
        "$title, ",
        lastMessageAuthor,
        "\n$preview",
        formatRelativeTime(lastMessageTimestamp),
        buildUnreadMessagesLabel(unreadMessageCount)
    )

    /**
     * Date and time are formatted separately and passed as the first and second format arguments
     * of labelResId.
     */
    fun formatDateTimeLabel(@StringRes labelResId: Int, dateTime: LocalDateTime, shortDate: Boolean): String {
        val formattedDate = dateTime.accessibilityDateOnly(shortDate)
        val formattedTime = dateTime.accessibilityTimeOnly()
        return context.getString(labelResId, formattedDate, formattedTime)
    }

    fun formatYearAwareDate(conversationStartedOn: LocalDateTime): String {
        // The year is compared with the current local year, so a start in this year picks the
        // current-year resource and any earlier or later year picks the previous-years one.
        val labelResId = if (conversationStartedOn.year == LocalDateTime.now().year) {
            zendesk.messaging.R.string.zma_multiconvo_setting_conversation_titles_and_avatars_current_year
        } else {
            zendesk.messaging.R.string.zma_multiconvo_setting_conversation_titles_and_avatars_previous_years
        }
        return formatDateTimeLabel(labelResId, conversationStartedOn, shortDate = false)
    }

    /**
     * Zero yields an empty string, one uses the singular resource with no argument, and any other
     * value, negatives included, is passed as the count.
     */
    fun buildUnreadMessagesLabel(unreadMessageCount: Int): String = when (unreadMessageCount) {
        0 -> ""
        1 -> context.getString(zendesk.ui.android.R.string.zuia_conversation_list_item_one_unread_message_accessibility_label)
        else -> context.getString(
            zendesk.ui.android.R.string.zuia_conversation_list_item_unread_messages_accessibility_label,
            unreadMessageCount
        )
    }

    /**
     * A null timestamp gives an empty string; otherwise the time is formatted relative to the
     * moment of the call.
     */
    fun formatRelativeTime(timestamp: LocalDateTime?): String = timestamp
        ?.let { relativeTimeFormatter.formatTimestamp(it, LocalDateTime.now()) }
        .orEmpty()

    /**
     * shortDate defaults to false, giving the long date form when no argument is passed.
     */
    private fun LocalDateTime.accessibilityDateOnly(shortDate: Boolean = false): String = AccessibilityDates
        .formatDate(this, timeZoneProvider.timeZone(), shortDate)

    private fun LocalDateTime.accessibilityTimeOnly(): String = DateTimeFormatting
        .formatTime(this, timeZoneProvider.timeZone(), use24HourClock)

    companion object
}

package unnamed

import android.content.Context
import java.time.LocalDateTime
import java.time.temporal.ChronoUnit
import javax.inject.Inject
import javax.inject.Named
import zendesk.messaging.R

/**
 * Formats conversation timestamps relative to the given current date.
 *
 * - Shows a relative label for messages less than a minute old, the time for
 * recent messages and a date for older ones.
 *
 * @param context used to read the relative label.
 * @param clock source of the setting passed to the date and time formatters.
 * @param use24Hour whether times are shown in 24-hour form.
 */
internal class TimestampFormatter
    @Inject
    constructor(
        private val context: Context,
        private val clock: SystemInfo,
        @Named private val use24Hour: Boolean,
    ) {
        fun both(
            first: Boolean,
            second: Boolean,
        ): Boolean = first && second

        fun formatTimestamp(
            timestamp: LocalDateTime,
            today: LocalDateTime,
        ): String {
            // Any calendar-year difference shows the year, even when Dec 31 and Jan 1 are only
            // hours apart.
            val yearGap = today.year - timestamp.year
            if (yearGap >= 1) {
                return timestamp.formatWithYear(clock.current())
            }

            // DAYS.between counts whole 24-hour periods, so last night's message gives 0. The
            // month and day checks catch a different calendar day.
            val dayGap = ChronoUnit.DAYS.between(timestamp, today)
            return if (
                dayGap >= 1 ||
                both(today.monthValue > timestamp.monthValue, today.dayOfMonth != timestamp.dayOfMonth) ||
                both(today.monthValue == timestamp.monthValue, today.dayOfMonth > timestamp.dayOfMonth)
            ) {
                timestamp.formatDate(clock.current())
            } else {
                val millisecondsAgo = today.toEpochMillis() - timestamp.toEpochMillis()
                // Under 60,000 ms, which is one minute, shows the "just now" label instead of a
                // time.
                if (millisecondsAgo < 60000L) {
                    context.getString(R.string.zma_conversation_list_item_timestamp_just_now)
                } else {
                    timestamp.formatTime(clock.current(), use24Hour)
                }
            }
        }
    }

/*
 * Formats LocalDateTime values for the locale that SystemInfo gives, on a 12- or 24-hour clock.
 */
package unnamed

import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import java.util.Locale

internal class TimestampFormatter2(
    private val localeSource: SystemInfo,
    private val use24HourClock: Boolean
) {
    /**
     * Built once at construction with the locale current at that moment.
     */
    private val formatter: DateTimeFormatter = formatter(localeSource.locale)

    private fun formatter(locale: Locale): DateTimeFormatter {
        // With an English locale, 14:07 on March 5 gives "March 5, 14:07" or "March 5, 2:07 PM".
        val pattern = if (use24HourClock) "MMMM d, H:mm" else "MMMM d, h:mm a"
        return DateTimeFormatter.ofPattern(pattern, locale)
    }

    fun formatDateTime(time: LocalDateTime): String =
        DateTimeFormatting.format(time, formatter, localeSource.locale)

    fun formatTime(time: LocalDateTime): String =
        DateTimeFormatting.formatTime(time, localeSource.locale, use24HourClock)
}

/*
 * Public two-value role enum, USER or BUSINESS, kept out of generated docs.
 */
package zendesk.android.events

/**
 * @suppress
 */
public enum class ZendeskRole {
    USER,
    BUSINESS,
}

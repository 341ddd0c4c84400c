/*
 * Logging contract of three methods. Each takes a text, a code or data string, and an integer
 * severity.
 */
package unnamed;

public interface Logger6 {
    public void logEvent(String eventName, String eventData, int severity);
    public void logError(String errorMessage, String errorCode, int severity);
    public void logWarning(String warningMessage, String warningCode, int severity);
}

/*
 * Keeps one lazily created LogRecorder in a static field and a log list that is also created on
 * first access, so callers share one list. It also formats the current time as year-month-day
 * hour:minute:second in the default locale and time zone.
 */
package unnamed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedList;

public class LogRecorder
{
    public static LogRecorder instance;
    public LinkedList<String> logs;
    
    public static LogRecorder getInstance() {
        LogRecorder instance;
        if ((instance = LogRecorder.instance) == null) {
            instance = (LogRecorder.instance = new LogRecorder());
        }
        return instance;
    }
    
    public LinkedList<String> getLogs() {
        LinkedList<String> logs;
        if ((logs = this.logs) == null) {
            logs = new LinkedList<String>();
            this.logs = logs;
        }
        return logs;
    }
    
    public String formatNow() {
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // calls.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}

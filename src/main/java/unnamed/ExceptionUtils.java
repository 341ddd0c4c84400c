package unnamed;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.net.UnknownHostException;

public final class ExceptionUtils {

    /**
     * Runs only when BuildConfig.LOG is set.
     */
    public static void logException(Throwable tr) {
        if (BuildConfig.LOG) {
            System.err.print(getStackTraceText(tr));
        }
    }

    /**
     * Returns a string representation of the exception's stack trace,
     * or an empty string if the throwable is null or caused by an
     * UnknownHostException.
     *
     * @param throwable The throwable to print the trace of
     * @return A string representation of the stack trace
     */
    public static String getStackTraceText(Throwable throwable) {
        if (throwable == null) {
            return "";
        }

        // The whole cause chain is checked, so an UnknownHostException at any depth gives "".
        Throwable t = throwable;
        while (t != null) {
            if (t instanceof UnknownHostException) {
                return "";
            }
            t = t.getCause();
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        // The printed trace includes the causes.
        throwable.printStackTrace(pw);
        pw.flush();
        return sw.toString();
    }
}

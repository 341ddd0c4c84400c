/*
 * Static reportError passes a throwable, its type and its value to handleException on the shared
 * instance, with 1 as the numeric type. It does nothing while instance is null.
 */
package unnamed;

public class ErrorReporter2 {

    public static void reportError(Throwable th,String type,String value){
        // Reading the field once means the null check and the call use the same object.
        final ErrorReporter2 instance= ErrorReporter2.instance;
        if (instance!=null)
            instance.handleException(th, 1,type,value);
    }

    public static ErrorReporter2 instance;
    public Thread.UncaughtExceptionHandler defaultHandler;
    public boolean enabled =true;




    public void init() {
        throw null;
    }

    public void handleException(Throwable th, int type, String key, String valueString) {
        throw null;
    }

    public void setEventEnabled(Config config, boolean enabled) {
        throw null;
    }


    public void recordEvent(Config config, String event, String key) {
        throw null;
    }

}

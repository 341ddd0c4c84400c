/*
 * Always ends by throwing an exception built from the message; never returns normally.
 */
package unnamed;

public final class BuglyExceptionThrower {

    public static void throwError(String message) {
        throw new com.tencent.bugly.proguard.h(message);
    }
}

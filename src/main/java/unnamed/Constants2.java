/*
 * Interface holding a shared default logger instance and a default code, computed once as 71.
 */
package unnamed;

public interface Constants2 {

    static int computeDefaultCode() {
        return 58 + 13;
    }

    Logger6 defaultInstance = new DefaultLogger();

    int defaultCode = computeDefaultCode();

    @Override
    String toString();

}

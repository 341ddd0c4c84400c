/*
 * Holds three static setters that each take an int mode.
 */
package unnamed;

public class PlaybackModeHelper {
    public static void setModeA(int mode) {
    }

    public static void setModeB(int mode) {
    }

    public static void setModeC(int mode) {
    }
}

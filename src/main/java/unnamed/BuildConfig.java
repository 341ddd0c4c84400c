package unnamed;

/**
 * Build switches read by the code in this package's callers: GMS (Google Play services and Play
 * Billing are present in this build), LOG and isDebug (debug output, as the app's DEBUG).
 */
public final class BuildConfig {
    public static final boolean GMS = true;
    public static final boolean LOG = com.melvivan.BuildConfig.DEBUG;
    public static final boolean isDebug = com.melvivan.BuildConfig.DEBUG;

    private BuildConfig() {
    }
}

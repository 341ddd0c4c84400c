package unnamed;

/** The log tag of the Jieli OTA screen. */
public final class OtaTag {
    public static final String TAG = "JieliOta";

    private OtaTag() {
    }
}

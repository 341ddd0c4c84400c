package unnamed;

/**
 * An error the OTA session reports: a numeric code and its text. Codes the screens act on:
 * 4114 the device disconnected, 16392 a warning only shown as a toast, 20484 the firmware file was
 * not found; the connector's own timeout is code 0.
 */
public class ConnectError {
    private final int code;
    private final String message;

    public ConnectError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "ConnectError{code=" + code + ", message='" + message + "'}";
    }
}

package unnamed;

import java.nio.charset.StandardCharsets;

/**
 * Reads the advertised local name (AD type 0x09 complete, else 0x08 shortened) from a scan record.
 */
public class ScanRecordParser {

    /** The advertised name, or null when the record carries none. */
    public static String parseDeviceName(byte[] scanRecord) {
        String shortName = null;
        int pos = 0;
        while (scanRecord != null && pos < scanRecord.length) {
            int length = scanRecord[pos] & 0xFF;
            if (length == 0 || pos + 1 + length > scanRecord.length) break;
            int type = scanRecord[pos + 1] & 0xFF;
            if (type == 0x09) {
                return new String(scanRecord, pos + 2, length - 1, StandardCharsets.UTF_8);
            }
            if (type == 0x08) {
                shortName = new String(scanRecord, pos + 2, length - 1, StandardCharsets.UTF_8);
            }
            pos += length + 1;
        }
        return shortName;
    }
}

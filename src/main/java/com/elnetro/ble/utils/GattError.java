/*
 * Maps a GATT connection status to a readable name for logs; it holds no state.
 */
package com.elnetro.ble.utils;

/**
 * Names of the GATT connection status codes that onConnectionStateChange reports.
 */
public class GattError {

    public static String parseConnectionError(int error) {
        switch (error) {
            case 0:
                return "SUCCESS";
            case 0x01:
                return "GATT CONN L2C FAILURE";
            case 0x08:
                return "GATT CONN TIMEOUT";
            case 0x13:
                return "GATT CONN TERMINATE PEER USER";
            case 0x16:
                return "GATT CONN TERMINATE LOCAL HOST";
            case 0x3E:
                return "GATT CONN FAIL ESTABLISH";
            case 0x22:
                return "GATT CONN LMP TIMEOUT";
            case 0x0100:
                return "GATT CONN CANCEL ";
            case 0x0085:
                return "GATT ERROR";
            // Any other code, such as 5, gives "UNKNOWN (5)" with the code in decimal, while 0x85
            // (133) maps to "GATT ERROR" above.
            default:
                return "UNKNOWN (" + error + ")";
        }
    }
}

/*
 * Parses helmet reply strings: isConnect reads a status pair that follows an index string, and
 * parseDevice turns the hex after a key into a VirtualDevice with address, name and type.
 */
package com.elnetro.ble.utils;

import android.text.TextUtils;

import com.elnetro.ble.VirtualDevice;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;

public class HelmetUtils {

    public static boolean isConnect(String index, String payload) {
        // The index is used as a regex, and the payload must contain it or payloads[1] throws.
        // When more than four characters follow the index, characters 2–3 must be "01"; otherwise
        // the index itself is compared with "01".
        String[] payloads = payload.split(index);
        if (payloads[1].length() > 4) {
            String status = payloads[1].substring(2, 4);
            return "01".equals(status);
        }
        return "01".equals(index);
    }

    public static VirtualDevice parseDevice(String[] payloads, int type) {
        VirtualDevice virtualDevice = new VirtualDevice();
        // Characters 4–15 hold the six address bytes in reverse order. The rest is the hex name,
        // decoded with the platform default charset and then trimmed.
        virtualDevice.macAddress = getMacAddress(payloads[1].substring(4, 16));
        virtualDevice.deviceName = decode(payloads[1].substring(16)).trim();

        if (!TextUtils.isEmpty(virtualDevice.deviceName) && type == 2) {
            try {
                Charset charset = Charset.forName("GBK");
                CharsetEncoder charsetEncoder = charset.newEncoder();
                // For type 2, a name that GBK cannot encode is replaced with a fixed name.
                if (!charsetEncoder.canEncode(virtualDevice.deviceName)) {
                    virtualDevice.deviceName = "BlingRemote";
                }
            } catch (Exception ignore) {
            }
        }
        virtualDevice.deviceType = type;

        return virtualDevice;
    }

    private final static String hexString = "0123456789ABCDEF";

    private static String getMacAddress(String address) {
        StringBuilder sb = new StringBuilder();
        int len = address.length() - 1;
        // Walks the pairs from the end, so "FFEEDDCCBBAA" becomes "AA:BB:CC:DD:EE:FF"; the last
        // pair (i = 1) gets no colon.
        for (int i = len; i >= 0; i -= 2) {
            sb.append(address.charAt(i - 1)).append(address.charAt(i));
            if (i > 2) {
                sb.append(":");
            }
        }

        return sb.toString();
    }

    private static String decode(String bytes) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream(
                bytes.length() / 2);

        for (int i = 0; i < bytes.length(); i += 2)
            baos.write((hexString.indexOf(bytes.charAt(i)) << 4 | hexString
                    .indexOf(bytes.charAt(i + 1))));

        return baos.toString();
    }

    public static final String CAD_KEY = "A5A00C";
    public static final String JET_KEY = "A2A00C";
}

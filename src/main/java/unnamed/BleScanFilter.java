/*
 * Turns raw BLE scan callbacks into results for a ScanResultListener. onFilter drops records that
 * arrive within 15 ms of the last handled one and passes the rest to handleScanResult. That method
 * picks a type number from the advertised UUIDs, or from the name when the UUIDs give 0. Type 1 is
 * refined by parseSppAddress, which writes the shared fields sppPending, onlyBleHelmet and
 * isBH51Series that are read right after it; type 7 is handed to parseLts21Data. Unsupported
 * records are tried as a NorvaRia serial, then as an L8 name, then as an LTS21 OTA name.
 */
package unnamed;

import com.elnetro.ble.utils.BleUtils;
import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.elnetro.ble.NorvaRiaDevice;
import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.ScanResultData;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

/**
 * Classifies BLE advertisements into device types, first by advertised 16-bit service UUIDs and
 * then by name. It forwards matches to the listener as ScanResultData, or as NorvaRiaDevice for
 * scales.
 */
public class BleScanFilter implements DeviceFilterListener {
    public final CallerInfoLogger log = new CallerInfoLogger("ElnetroScanFilter");

    /**
     * Wall-clock milliseconds of the last record onFilter let through; starting at 0 lets the
     * first record pass.
     */
    public long lastScanTime;

    /**
     * Every return path of parseSppAddress assigns this, and handleScanResult reads it right after
     * that call, so the value it sees comes from the current record.
     */
    public boolean sppPending;
    /**
     * Reset to false for each supported record in handleScanResult and possibly set to true by
     * parseSppAddress; the result copies it only after that call.
     */
    public boolean onlyBleHelmet;
    /**
     * Static, so one lock is shared by every BleScanFilter; it orders release against the listener
     * check and delivery inside handleScanResult.
     */
    public static final Object scanLock = new Object();
    public ScanResultListener listener;
    /**
     * Handled like onlyBleHelmet: reset per supported record and possibly set by parseSppAddress,
     * including by the BH51 name and version checks.
     */
    public boolean isBH51Series;

    public BleScanFilter(ScanResultListener listener) {
        this.listener = listener;
    }

    /**
     * After this returns, the locked delivery in handleScanResult sees a null listener and reports
     * nothing; the other delivery paths read the field once into a local before calling it.
     */
    public void release() {
        synchronized (scanLock) {
            listener = null;
        }
    }

    /**
     * The first listener check is outside the lock and only saves parsing after release; delivery
     * for types 1 to 9 checks the listener again under scanLock.
     */
    public final void handleScanResult(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if(listener != null) {
            String dName = getDeviceName(scanRecord);
            List<UUID> uuidList = BleByteUtils.parseUuids(scanRecord);
            // The first matching UUID test wins. For example, a record advertising both the a1a0
            // short UUID and the UART service gets 1, because the helmet test runs first.
            int deviceType = getDeviceType(uuidList);
            if(deviceType==0) {
                deviceType = getDeviceTypeByName(dName);
            }

            if (deviceType >= 1 && deviceType <= 9) {
                // Cleared for each supported record, so flags set while parsing an earlier helmet
                // don't carry over to this one.
                onlyBleHelmet = false;
                isBH51Series = false;
                ScanResultData data = new ScanResultData();
                data.deviceName = dName;
                data.address = device.getAddress();
                data.bleDeviceName = dName;
                data.rssi = rssi;
                data.scanRecord = scanRecord;
                data.sppAddress = "";
                data.deviceType = deviceType;
                // These copies hold the values just reset; the type-1 branch copies the fields
                // again after parseSppAddress has run.
                data.isOnlyBleHelmet = onlyBleHelmet;
                data.isV3TypeHelmetNotPair = false;
                data.isBH51Series = isBH51Series;
                // Because AMSU is set before parseSppAddress, a type-1 record with the UART
                // service skips the helmet-flag switch there, which runs only while typeEnum is
                // null; name matches there can still replace the tag.
                if(hasUartService(uuidList)) {
                    data.typeEnum = DeviceTypeEnum.AMSU;
                }

                synchronized (scanLock) {
                    if (listener != null) {
                        if (1 == deviceType) {
                            // Must come before the reads of onlyBleHelmet, isBH51Series and
                            // sppPending below, since it writes all three.
                            String sppAddress = parseSppAddress(scanRecord, deviceType, data);
                            data.isOnlyBleHelmet = onlyBleHelmet;
                            data.isBH51Series = isBH51Series;
                            AnalyticsLogger.getInstance().record("Scan", "[SCAN] mac=" + data.address + " name=" + data.deviceName + " rssi=" + rssi
                                    + " deviceType=" + deviceType + " typeEnum=" + data.typeEnum
                                    + " isOnlyBleHelmet=" + onlyBleHelmet +
                                    " isV3TypeHelmetNotPair=" + data.isV3TypeHelmetNotPair + " sppAddress=" + sppAddress + " scanRecord=" + BleUtils.bytes2HexString(scanRecord));

                            // There are three outcomes. A real address with sppPending is
                            // colon-formatted and reported. Without sppPending, the result is
                            // reported with sppAddress left empty. With sppPending and the
                            // all-zero address, the result is flagged and carries that address.
                            if (!"000000000000".equals(sppAddress) && sppPending) {
                                sppPending = false;
                                // Inserts a colon after each pair of hex digits except the last
                                // pair, so 112233445566 becomes 11:22:33:44:55:66.
                                String spp_mac = sppAddress.replaceAll("(.{2}+)\\B", "$0:");
                                data.sppAddress = spp_mac;
                                this.log.errorIfEnabled("spp_mac=========" + spp_mac);
                                this.log.errorIfEnabled("data=" + data);
                                listener.onScanResult(data);
                            } else {
                                if (!sppPending) {
                                    this.log.errorIfEnabled("has55 false=========" + data);
                                    listener.onScanResult(data);
                                } else {
                                    data.isV3TypeHelmetNotPair = true; //未绑定状态的头盔 不能连接 只能实现绑定
                                    data.sppAddress = sppAddress;
                                    listener.onScanResult(data);
                                }
                            }
                        } else if (7 == deviceType) {
                            logDebug("耳机设备 type ===" + deviceType);
                            // Type 7 reaches the listener only from inside parseLts21Data, and
                            // only when its manufacturer data matches.
                            parseLts21Data(data, rssi, scanRecord);
                        } else {
                            listener.onScanResult(data);
                        }
                    }
                }

            } else {
                logDebug("filter 不支持的设备类型 type ===" + deviceType +":="
                        + device.getName() + ": deviceName=" + dName + ":thread=" + Thread.currentThread().getName());
                // 解析是否为体脂设备广播
                if(!tryParseNorvaRia(device, rssi, scanRecord)) {
                    // Runs only when tryParseNorvaRia found no qualifying serial.
                    parseL8Device(device, rssi, scanRecord);
                }

                // Checked independently of the two parsers above, so these exact OTA names are
                // reported as type 7 and LTS21 even though UUIDs and name lookup gave an
                // unsupported type.
                if("LTS21_OTA_L".equals(dName) || "LTS21_OTA_R".equals(dName)) {
                    ScanResultData data = new ScanResultData();
                    data.deviceName = dName;
                    data.typeEnum = DeviceTypeEnum.LTS21;
                    data.deviceType = 7;
                    data.address = device.getAddress();
                    data.bleDeviceName = dName;
                    data.rssi = rssi;
                    // Read once into a local so a concurrent release cannot null it between check
                    // and call; this delivery is not under scanLock.
                    ScanResultListener listener = this.listener;
                    if(listener != null) listener.onScanResult(data);
                }
            }
        }
    }

    /** 耳机广播蓝牙数据 */
    public final void parseLts21Data(ScanResultData data, int rssi, byte[] scanRecord) {
        // Works on the record as hex text, two characters per byte, whose structures each run
        // length byte, type byte, data.
        String getHexString = BleUtils.bytes2HexString(scanRecord);
        log.errorIfEnabled("getHexString="+getHexString);
        if( !TextUtils.isEmpty(getHexString)) {

            String subString = getHexString;
            // Skips structures until one whose type byte is FF, or until only zero padding is
            // left. For example, 0201060BFF... has length 02, so (2+1)*2 = 6 characters are
            // dropped, leaving 0BFF..., where the loop stops.
            while (subString.length() > 1 && !subString.substring(2).startsWith("FF") && !subString.matches("[0]+")) {
                int length = Integer.valueOf(subString.substring(0, 2), 16);
                int next = (length + 1) * 2;
                // A length running past the end empties the string, so nothing is reported for
                // this record.
                if (next > subString.length()) {
                    subString = "";
                    break;
                }
                subString = subString.substring(next);
            }

            log.errorIfEnabled("subString="+subString);
            if(!TextUtils.isEmpty(subString)&&subString.length()>2) {
                String lengthHex = subString.substring(0, 2);
                // 字节长度=16进制字串长度/2
                int lengthInt = Integer.parseInt(lengthHex, 16);
                log.errorIfEnabled("工厂信息 len="+lengthInt);
                // Requires the whole structure to be present and at least 4 bytes long, type
                // included, so the flag at characters 6 to 8 exists.
                if (lengthInt * 2 + 2 > subString.length() || lengthInt * 2 < 8) {
                    return;
                }

                // companyInfo keeps the FF type byte and drops the length byte.
                String companyInfo = subString.substring(2, lengthInt * 2 + 2);
                log.errorIfEnabled("工厂信息 info="+companyInfo);
                // This is the third byte after the FF type byte.
                String companyFlag = companyInfo.substring(6, 8);
                log.errorIfEnabled("工厂信息 flag="+companyFlag);

                // Needs 15 bytes: the address at characters 8 to 20 and the name at 20 to 30; the
                // last byte is taken as the software value.
                if(companyFlag.equals("81") && companyInfo.length() >= 30) {
                    String sppMacAddress = companyInfo.substring(8, 20);
                    sppMacAddress = sppMacAddress.replaceAll("(.{2}+)\\B","$0:");
                    log.errorIfEnabled("工厂信息 sppMacAddress="+sppMacAddress);
                    // The six address bytes are reversed. For example, 112233445566 becomes
                    // 11:22:33:44:55:66 and is stored as 66:55:44:33:22:11.
                    String[] splitSppAddress = sppMacAddress.split(":");
                    StringBuilder builder = new StringBuilder();
                    // 反转顺序
                    for (int i=splitSppAddress.length-1; i>=0; i--) {
                        String s = splitSppAddress[i];
                        builder.append(s);
                        if(i!=0) {
                            builder.append(":");
                        }
                    }

                    data.sppAddress = builder.toString();

                    // Five bytes decoded as UTF-8; any exception from here on is caught, and then
                    // nothing is reported.
                    String name = companyInfo.substring(20, 30);
                    try {
                        byte[] nameBytes = BleUtils.hexStringToBytes(name);
                        name = new String(nameBytes, "utf-8");
                        data.deviceName = name;
                        log.errorIfEnabled("工厂信息 name="+name);

                        String software = companyInfo.substring(companyInfo.length()-2);
                        log.errorIfEnabled("工厂信息 software="+software);
                        data.softwareVal = software;
                        data.rssi = rssi;
                        data.scanRecord = scanRecord;
                        data.typeEnum = DeviceTypeEnum.LTS21;

                        ScanResultListener listener = this.listener;
                        if(listener != null) listener.onScanResult(data);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /** 解析 L8 设备广播 */
    public final void parseL8Device(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // getName can return null or empty; getDeviceName then supplies a name that is never
        // empty, at worst unKnown.
        String devName = device.getName();
        if(TextUtils.isEmpty(devName)) {
            devName = getDeviceName(scanRecord);
        }
        // L8-12345678 and L8F-12345678 match, while L8-123 and L8F-123 do not. Names of five
        // characters or fewer such as L8-12, and names like L8X, fall through to the plain L8
        // prefix test and match.
        boolean isL8 = devName.startsWith("L8-") && devName.length()>5
                ? devName.substring(3).length()==8 // L8-xxxxxxxx
                : devName.startsWith("L8F-") && devName.length()>6
                        ? devName.substring(4).length()==8 // L8F-xxxxxxxx
                        : devName.startsWith("L8");

        if(isL8) {
            ScanResultData data = new ScanResultData();
            data.address = device.getAddress();
            data.deviceName = devName;
            // Type 6 is also what getDeviceTypeByName returns for LQ- names.
            data.deviceType = 6;
            data.rssi = rssi;

            ScanResultListener listener = this.listener;
            if(listener != null) {
                listener.onScanResult(data);
            }
        }
    }

    /**
     * Parse failures and empty names both become unKnown, so callers always get a non-empty
     * string.
     */
    public final String getDeviceName(byte[] scanRecord) {
        String dName = null;
        try {
            dName = ScanRecordParser.parseDeviceName(scanRecord);
        } catch (Exception e) {
        }
        if(TextUtils.isEmpty(dName)) {
            dName = "unKnown";
        }
        return dName;
    }

    /**
     * Tests run in the order a1a0, a2a0, 180d, 1816 or a5a0, the full UART UUID, a7a0, then a9a0.
     * A return of 0 means no match, including when a test throws, and makes handleScanResult fall
     * back to the name.
     */
    public final int getDeviceType(List<UUID> uuidList) {
        try {
            if (hasHelmetService(uuidList)) {
                return 1;
            }

            if (hasServiceA2A0(uuidList)) {
                return 2;
            }

            if (hasHeartRateService(uuidList)) {
                return 3;
            }

            if (hasCyclingService(uuidList)) {
                return 4;
            }

            if(hasUartService(uuidList)) {
                log.infoIfEnabled("getDeviceType 发现心率衣设备 ==");
                return 5;
            }

            if(hasEarphoneService(uuidList)) {
                log.infoIfEnabled("getDeviceType 发现耳机设备 ==");
                return 7;
            }

            if(hasServiceA9A0(uuidList)) {
                return 9;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return 0;
    }

    /**
     * handleScanResult calls this only when the UUIDs give 0. An LQ- prefix gives 6; the exact
     * name CH9141BLE2U or an SP: prefix gives 8; anything else gives 0.
     */
    public final int getDeviceTypeByName(String dName) {
        if(TextUtils.isEmpty(dName)) {
            return 0;
        }

        if(dName.startsWith("LQ-")) { // L8
            return 6;
        }

        if("CH9141BLE2U".equals(dName)) {
            return 8;
        }

        if(dName.startsWith("SP:")) {
            return 8;
        }

        return 0;
    }

    /**
     * Returns the 12-hex-digit address from a type-1 record, or 000000000000 when there is none.
     * Along the way it may set data.typeEnum, onlyBleHelmet and isBH51Series, and it sets
     * sppPending on every return.
     */
    public final String parseSppAddress(byte[] bytes, int deviceType, ScanResultData data) {
        String getHexString = BleUtils.bytes2HexString(bytes);
        log.errorIfEnabled("getHexString="+getHexString);
        String subString = getHexString;
        // Same structure walk as parseLts21Data, except that when the next skip would reach or
        // pass the end, it stops and keeps the current structure instead of emptying the string.
        while (subString.length() > 1 && !subString.substring(2).startsWith("FF") && !subString.matches("[0]+")) {
            int length = Integer.valueOf(subString.substring(0, 2), 16);
            int i = length + 1;
            if(i*2<subString.length()) {
                subString = subString.substring(i * 2);
            } else {
                break;
            }
        }

        log.errorIfEnabled("subString="+subString);
        // Covers an empty record.
        if (subString.length() < 2) {
            sppPending = false;
            return "000000000000";
        }
        String stringName = null;
        int dataLen = Integer.valueOf(subString.substring(0, 2), 16);
        // Name parsing needs a structure of more than 12 bytes that fits in the string; the name
        // is everything after the first ten bytes of the body, type byte included.
        if (dataLen > 12 && subString.length() > 22 && dataLen * 2 + 2 <= subString.length()) {
            log.errorIfEnabled("subString="+dataLen);
            String customDate = subString.substring(2, dataLen * 2+2);
            log.errorIfEnabled("subString="+customDate);

            String spp_name_hex = customDate.substring(20).trim();
            byte[] nameByte = BleUtils.hexStringToBytes(spp_name_hex);
            if (nameByte != null) {
                try {
                    stringName = new String(nameByte, "utf-8").trim();
                    log.errorIfEnabled("subString=" + spp_name_hex + "; string==" + stringName);
                    // Within this chain only the first match applies, and a trailing F1 byte
                    // decides before any text test.
                    if(spp_name_hex.endsWith("F1")) {
                        onlyBleHelmet = true;
                        data.typeEnum = DeviceTypeEnum.EVO21;
                    } else if(stringName.contains("S1")) {
                        data.typeEnum = DeviceTypeEnum.S1H;
                    } else if(stringName.contains("SH50SE")) {
                        data.typeEnum = DeviceTypeEnum.SH50SE;
                    } else if(stringName.contains("BH51")) {
                        isBH51Series = true;
                    } else if(DeviceTypeEnum.SH50L.getDeviceTypeName().equalsIgnoreCase(stringName)) {
                        data.typeEnum = DeviceTypeEnum.SH50L;
                    }

                    // 424835314D4E 为 "BH51MN" 的十六进制，其后为版本值
                    if(stringName.contains(DeviceTypeEnum.BH51M_NSO.getDeviceTypeName())) {
                        int i = spp_name_hex.indexOf("424835314D4E");
                        if(i!=-1) {
                            i += 12;
                            // The version is the hex tail after the marker, at most 15 digits so
                            // it fits a long. A tail of 60 (96) or more selects BH51M_NSO; 5F (95)
                            // does not.
                            if(i<spp_name_hex.length() && spp_name_hex.length() - i <= 15) {
                                String versionHex = spp_name_hex.substring(i);
                                long version = Long.parseLong(versionHex, 16);
                                if(version>=0x60) {
                                    isBH51Series = true;
                                    data.typeEnum = DeviceTypeEnum.BH51M_NSO;
                                    log.errorIfEnabled("getSppAddress= BH51M_NSO");
                                }
                            }
                        }

                    }

                    // These checks run after the chain above and overwrite typeEnum in turn, so
                    // L23 wins over MH15L, L10 and DH01L when a name contains several of them.
                    if(stringName.contains("DH01L")) {
                        data.typeEnum = DeviceTypeEnum.DH01LH;
                    }

                    if(stringName.contains("L10")) {
                        data.typeEnum = DeviceTypeEnum.L10;
                    }

                    if(stringName.contains("MH15L")) {
                        data.typeEnum = DeviceTypeEnum.MH15L;
                    }

                    if(stringName.contains("L23")) {
                        data.typeEnum = DeviceTypeEnum.L23;
                    }

                    log.errorIfEnabled("subString=" + data + "; isBH51Series=" + isBH51Series);
                } catch (UnsupportedEncodingException e23) {
                    e23.printStackTrace();
                }
            }
        }

        // The flag is read only when nothing earlier set typeEnum. It sits at characters 8 to 10
        // of the structure, the same byte parseLts21Data uses as its flag.
        if (subString.length() > 12) {
            if(data.typeEnum == null) {
                String helmetFlag = subString.substring(8).substring(0, 2).trim();
                log.errorIfEnabled("helmetFlag="+helmetFlag);
                if (1 == deviceType) {
                    switch (helmetFlag) {
                        case "B2":
                            data.typeEnum = DeviceTypeEnum.L23;
                            break;
                        case "B5":
                            data.typeEnum = DeviceTypeEnum.EVO21_V2;
                            break;
                        case "A3":
                            data.typeEnum = DeviceTypeEnum.MH15L;
                            break;
                        case "63":
                            data.typeEnum = DeviceTypeEnum.BH60_X;
                            break;
                        case "62":
                            data.typeEnum = DeviceTypeEnum.BH60_NEO;
                            break;
                        case "A5":
                            data.typeEnum = DeviceTypeEnum.BH60A;
                            break;
                        case "B1":
                            if(subString.contains("4D433150")) {
                                data.typeEnum = DeviceTypeEnum.MC1_PRO;
                            } else if(subString.contains("4D4331")) {
                                data.typeEnum = DeviceTypeEnum.MC1;
                            }
                            break;
                        case "61":
                            data.typeEnum = DeviceTypeEnum.BH51M_NEO;
                            break;
                        // 55 maps to BH51M only when the name step above set isBH51Series.
                        case "55":
                            if (isBH51Series) {
                                data.typeEnum = DeviceTypeEnum.BH51M;
                            }
                            break;

                        case "71": //BH51T-N
                            // Flags 71 and 57 return at once with the all-zero address and
                            // sppPending false, which handleScanResult reports with an empty
                            // sppAddress.
                            onlyBleHelmet = true;
                            sppPending = false;
                            data.typeEnum = DeviceTypeEnum.BH51T_NEO;
                            return "000000000000";

                        case "57":
                            onlyBleHelmet = true;
                            sppPending = false;
                            return "000000000000";

                        default:
                            break;
                    }
                }
            }
        }


        String spp_mac;
        // All-zero structures, and structures shorter than 11 bytes, carry no address.
        if (subString.matches("[0]+")) {
            sppPending = false;
            spp_mac = "000000000000";
            return spp_mac;
        }
        if (subString.length() < 22) {
            sppPending = false;
            return "000000000000";
        }
        // The six bytes right after the flag byte, characters 10 to 22.
        spp_mac = subString.substring(10).substring(0, 12).trim();
        boolean has55 = spp_mac.equals("000000000000");
        // With deviceType 1, as handleScanResult passes it, this leaves sppPending true even for
        // an all-zero address; that is the case handleScanResult flags.
        sppPending = (!has55) | (1 == deviceType);
        log.debugIfEnabled("s ==" + spp_mac + ": flag ==" + sppPending);

        return spp_mac;
    }

    /**
     * Compares full 128-bit UUIDs, unlike the other tests, which look only at characters 4 to 8 of
     * the lowercase string form.
     */
    public final boolean hasUartService(List<UUID> uuidList) {
        int uuidSize = uuidList.size();
        UUID uuid;
        for (int i = 0; i < uuidSize; i++) {
            uuid = uuidList.get(i);
            if (UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e").equals(uuid)) {
                return true;
            }
        }

        return false;
    }

    public final boolean hasCyclingService(List<UUID> uuidList) {
        boolean hasHeart = false;

        for (int i = 0; i < uuidList.size(); i++) {
            // For example, 0000180d-0000-1000-8000-00805f9b34fb yields 180d.
            String shortUuid = uuidList.get(i).toString().substring(4, 8);
            if (shortUuid.equals("1816")  || shortUuid.equals("a5a0")) {
                hasHeart = true;
                break;
            }
        }

        return hasHeart;
    }

    public final boolean hasHeartRateService(List<UUID> uuidList) {
        boolean hasCycle = false;

        for (int i = 0; i < uuidList.size(); i++) {
            String shortUuid = uuidList.get(i).toString().substring(4, 8);
            if (shortUuid.equals("180d")) {
                hasCycle = true;
                break;
            }
        }

        return hasCycle;
    }

    public final boolean hasHelmetService(List<UUID> uuidList) {
        int uuidSize = uuidList.size();

        for(int i = 0; i < uuidSize; ++i) {
            UUID uuid = uuidList.get(i);
            String shortUuid = uuid.toString().substring(4, 8);
            if (shortUuid.equals("a1a0")) {
                return true;
            }
        }
        return false;
    }

    public final boolean hasEarphoneService(List<UUID> uuidList) {
        int uuidSize = uuidList.size();

        for(int i = 0; i < uuidSize; i++) {
            UUID uuid = uuidList.get(i);
            String shortUuid = uuid.toString().substring(4, 8);
            if(shortUuid.equals("a7a0")) {
                return true;
            }
        }

        return false;
    }

    public final boolean hasServiceA9A0(List<UUID> uuidList) {
        int uuidSize = uuidList.size();

        for(int i = 0; i < uuidSize; ++i) {
            UUID uuid = uuidList.get(i);
            String shortUuid = uuid.toString().substring(4, 8);
            if(shortUuid.equals("a9a0")) {
                return true;
            }
        }

        return false;
    }

    public final boolean hasServiceA2A0(List<UUID> uuidList) {
        boolean hasArc = false;

        for (int i = 0; i < uuidList.size(); i++) {
            String shortUuid = uuidList.get(i).toString().substring(4, 8);
            if (shortUuid.equals("a2a0")) {
                hasArc = true;
                break;
            }
        }

        return hasArc;
    }

    @Override
    public void onFilter(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // A record is handled only when more than 15 ms have passed since the last handled one.
        // After one at 1000 ms, one at 1010 ms is dropped and one at 1016 ms is handled; dropped
        // records don't move lastScanTime.
        long scanTime = System.currentTimeMillis();
        long diff = scanTime - lastScanTime;
        if(diff>15) {
            lastScanTime = scanTime;
            handleScanResult(device, rssi, scanRecord);
        }
    }

    public final void logDebug(String msg) {
    }

    // start 体脂广播解析
    public final boolean tryParseNorvaRia(BluetoothDevice device, int rssi, byte[] scanRecord) {
        // Looks up the parsed entry stored under key 65535; a missing or empty value means this is
        // not a NorvaRia record.
        byte[] snBytes = (byte[]) BleUtils.parseFromBytes(scanRecord).get(65535);
        if(snBytes!=null && snBytes.length>0) {
            String deviceSn = BleUtils.byteToChar(snBytes);
            log.debugIfEnabled("deviceSn : " + deviceSn);
            // The serial must start with 2 and have at least 10 characters; longer ones are cut,
            // so 2123456789AB becomes 2123456789.
            if (deviceSn.startsWith("2") && deviceSn.length() >= 10){
                if (deviceSn.length() > 10) {
                    deviceSn = deviceSn.substring(0, 10);
                }

                NorvaRiaDevice d = new NorvaRiaDevice();
                d.address = device.getAddress();
                d.serialNumber = deviceSn;
                d.rssi = rssi;
                d.deviceName = getDeviceName(scanRecord);
                d.bluetoothDevice = device;
                d.scanRecordInfo = BleUtils.parseFromBytes(scanRecord);
                this.log.debugIfEnabled("NorvaRiaDevice ==" + d);
                ScanResultListener listener = this.listener;
                if(listener != null) listener.onScanResult(d);

                // Returns true once the serial qualifies, even with no listener, so
                // handleScanResult skips the L8 check.
                return true;
            }
        }

        return false;
    }
    // end 体脂广播解析
}

/*
 * Classifies each BLE advertisement passed to onFilter and hands a ScanResultData or
 * NorvaRiaDevice to the registered callbacks. The device type comes from the advertised service
 * UUIDs, or from the name when none matches, and types 1 to 7 are reported. Helmets (type 1) get a
 * variant and SPP address parsed from the manufacturer-specific data; earphones (type 7) are
 * parsed by findLtsDevice. Other advertisements are tried as Norvaria devices, then as scooters by
 * name, and two OTA names are reported as LTS21. getSppAddress also reports through the flag,
 * isHelmetOnlyBle and isBH51Series fields, so these are read right after the call; the last two
 * are reset before each parse.
 */
package com.elnetro.ble.scan;

import android.bluetooth.BluetoothDevice;
import android.text.TextUtils;

import com.elnetro.ble.NorvaRiaDevice;
import com.elnetro.ble.DeviceTypeEnum;
import com.elnetro.ble.ScanResultData;
import com.elnetro.ble.ScannerServiceParser;
import com.elnetro.ble.utils.BleLog;
import com.elnetro.ble.utils.BleUtils;
import com.elnetro.ble.utils.ParserUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.UUID;

public class ElnetroScanFilter implements ScanResultFilter {

    private static final String TAG = ElnetroScanFilter.class.getSimpleName();

    /**
     * Set by getSppAddress on each helmet parse; false when no address is present or the flag byte
     * marks an unpaired helmet, and cleared by filter after a report with an address.
     */
    private boolean flag;

    private boolean isHelmetOnlyBle;

    private boolean isBH51Series;

    private ScanEvents.ScanFilterCallbacks mCallbacks;

    private static final Object sLock = new Object();

    private final BleLog log = new BleLog("ElnetroScanFilter");

    private long lastScanTime;

    private static final String BH_51 = "BH51";

    public ElnetroScanFilter(ScanEvents.ScanFilterCallbacks callbacks) {
        mCallbacks = callbacks;
    }

    @Override
    public void onFilter(BluetoothDevice device, int rssi, byte[] scanRecord) {
        long currentTimeMillis = System.currentTimeMillis();
        // Advertisements arriving within 15 ms of the last accepted one are dropped, whichever
        // device sent them.
        if (currentTimeMillis - lastScanTime > 15) {
            lastScanTime = currentTimeMillis;
            filter(device, rssi, scanRecord);
        }
    }

    private void filter(BluetoothDevice device, int rssi, byte[] scanRecord) {
        if (mCallbacks == null) return;
        String deviceName = getDeviceName(scanRecord);
        List<UUID> uuids = ParserUtils.parseUUID(scanRecord);
        int deviceType = getDeviceType(uuids);
        // Name-based detection only runs when no UUID matched; it yields 6 for names starting with
        // LQ-, which the final else branch reports as is.
        if (deviceType == 0) {
            deviceType = getDeviceTypeByName(deviceName);
        }
        if (deviceType >= 1 && deviceType <= 7) {
            //过滤 spp地址
            isHelmetOnlyBle = false;
            isBH51Series = false;
            ScanResultData data = new ScanResultData();
            data.deviceName = deviceName;
            data.address = device.getAddress();
            data.bleDeviceName = deviceName;
            data.rssi = rssi;
            data.scanRecord = scanRecord;
            data.sppAddress = "";
            data.deviceType = deviceType;
            data.isOnlyBleHelmet = isHelmetOnlyBle;
            data.isV3TypeHelmetNotPair = false;
            data.isBH51Series = isBH51Series;
            // This check runs for every type in range, so a device already typed by an earlier
            // UUID check can still carry the AMSU variant, unless getSppAddress replaces it for a
            // helmet.
            if (isAmsuDevice(uuids)) {
                data.typeEnum = DeviceTypeEnum.AMSU;
            }
            // The callback is checked again under sLock, so no report is made once clearCallbacks
            // has run on another thread.
            synchronized (sLock){
                if (mCallbacks == null){
                    return;
                }
                if (1 == deviceType) {
                    // getSppAddress also sets flag, isHelmetOnlyBle and isBH51Series, so they are
                    // copied into data only after it returns.
                    String sppAddress = getSppAddress(scanRecord, deviceType, data);
                    data.isOnlyBleHelmet = isHelmetOnlyBle;
                    data.isBH51Series = isBH51Series;
                    // There are three outcomes. A non-zero address with flag set is formatted with
                    // colons (AABBCCDDEEFF becomes AA:BB:CC:DD:EE:FF), and flag is cleared. If
                    // flag is already false, the device is reported without an address. An
                    // all-zero address with flag still set is reported as an unpaired V3 helmet
                    // carrying that raw address.
                    if (!"000000000000".equals(sppAddress) && flag) {
                        flag = false;
                        sppAddress = sppAddress.replaceAll("(.{2}+)\\B", "$0:");
                        data.sppAddress = sppAddress;
                        log.e("spp_mac=========" + sppAddress);
                        log.e("data=" + data);
                        mCallbacks.onFilterResult(data);
                    } else if (!flag) {
                        log.e("has55 false=========" + data);
                        mCallbacks.onFilterResult(data);
                    } else {
                        data.isV3TypeHelmetNotPair = true;
                        data.sppAddress = sppAddress;
                        mCallbacks.onFilterResult(data);
                    }
                } else if (7 == deviceType) {
                    logE("耳机设备 type ===" + deviceType);
                    // A type 7 device is reported only if findLtsDevice parses its factory data;
                    // otherwise it is dropped.
                    findLtsDevice(data, rssi, scanRecord);
                } else {
                    mCallbacks.onFilterResult(data);
                }
            }
        } else {
            logE("filter 不支持的设备类型 type ===" + deviceType + ":=" + device.getName() + ": deviceName=" + deviceName + ":thread=" + Thread.currentThread().getName());
            //不支持的类型 过滤 Norvaria
            if (!searchNorvariaDevice(device, rssi, scanRecord)) {
                //不支持的类型 过滤 L8
                findScooterDevice(device, rssi, scanRecord);
            }
            // The OTA names are reported as LTS21 type 7 although no UUID matched. This runs after
            // the Norvaria and scooter checks.
            if ("LTS21_OTA_L".equals(deviceName) || "LTS21_OTA_R".equals(deviceName)) {
                ScanResultData data = new ScanResultData();
                data.deviceName = deviceName;
                data.typeEnum = DeviceTypeEnum.LTS21;
                data.deviceType = 7;
                data.address = device.getAddress();
                data.bleDeviceName = deviceName;
                data.rssi = rssi;
                ScanEvents.ScanFilterCallbacks callbacks = mCallbacks;
                if (callbacks != null) {
                    callbacks.onFilterResult(data);
                }
            }
        }
    }

    /**
     * Reports an earphone only when its manufacturer data has flag byte 81 and at least 15 bytes
     * of payload; otherwise nothing is reported.
     */
    private void findLtsDevice(ScanResultData data, int rssi, byte[] scanRecord) {
        String getHexString = BleUtils.bytes2HexString(scanRecord);
        log.e("getHexString=" + getHexString);

        if (TextUtils.isEmpty(getHexString)) return;
        // Walks the advertising structures. Each starts with a length byte x, and (x + 1) * 2 hex
        // characters skip the length byte and its x data bytes, until a structure of type FF
        // (manufacturer-specific data) is at the front or only zeros remain. Example:
        // "0201060AFF..." has x = 2, so 6 characters are dropped and "0AFF..." stops the loop. A
        // length running past the end ends the search without a report.
        while (getHexString.length() > 1 && !getHexString.substring(2).startsWith("FF") && !getHexString.matches("[" + 0 + "]+")) {
            int x = Integer.valueOf(getHexString.substring(0, 2), 16);
            //起点为长度位置，所以整体+1
            int y = (x + 1) * 2;
            if (y > getHexString.length()) return;
            getHexString = getHexString.substring(y);
        }

        log.e("subString=" + getHexString);

        if (!TextUtils.isEmpty(getHexString) && getHexString.length() > 2) {
            //拿到长度
            int len = Integer.parseInt(getHexString.substring(0, 2), 16);
            log.e("工厂信息 len=" + len);
            // The declared length must fit in what remains, so the substring below stays in range.
            if (len * 2 + 2 > getHexString.length()) return;
            //长度乘以2 拿出 ff 后的内容
            String info = getHexString.substring(2, len * 2 + 2);
            log.e("工厂信息 info=" + info);
            if (info.length() < 8) return;

            // info starts with the FF type byte, so chars 6-8 are its fourth byte.
            String flag = info.substring(6, 8);
            log.e("工厂信息 flag=" + flag);
            if (flag.equals("81") && info.length() >= 30) {
                // Bytes 4-9 of info hold the SPP address with the last byte first; they are split
                // into pairs and rejoined in reverse, e.g. 112233445566 becomes 66:55:44:33:22:11.
                String sppMacAddress = info.substring(8, 20).replaceAll("(.{2}+)\\B", "$0:");
                log.e("工厂信息 sppMacAddress=" + sppMacAddress);
                String[] spliteFlag = sppMacAddress.split(":");
                StringBuilder macAddress = new StringBuilder();
                for (int i = spliteFlag.length - 1; i >= 0; i--) {
                    macAddress.append(spliteFlag[i]);
                    if (i == 0) continue;
                    macAddress.append(":");
                }
                data.sppAddress = macAddress.toString();

                // The next five bytes are the name as UTF-8, and the last byte of info is kept in
                // hex as the software value.
                String nameHex = info.substring(20, 30);
                try {
                    data.deviceName = new String(BleUtils.hexStringToBytes(nameHex), "utf-8");
                    log.e("工厂信息 name=" + data.deviceName);
                    String software = info.substring(info.length() - 2);
                    log.e("工厂信息 software=" + software);
                    data.softwareVal = software;
                    data.rssi = rssi;
                    data.scanRecord = scanRecord;
                    data.typeEnum = DeviceTypeEnum.LTS21;
                    ScanEvents.ScanFilterCallbacks callbacks = mCallbacks;
                    if (callbacks != null) {
                        callbacks.onFilterResult(data);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Accepts names starting with L8-, L8F- or L8. With the first two prefixes, a name longer than
     * 5 or 6 characters needs exactly 8 characters after the prefix. Example: L8-12345678 passes
     * and L8-123456 is rejected.
     */
    private void findScooterDevice(BluetoothDevice mBluetoothDevice, int rssi, byte[] scanRecord) {

        String deviceName = mBluetoothDevice.getName();
        // getDeviceName falls back to "unKnown" rather than null or empty, so the prefix checks
        // always get a string.
        if (TextUtils.isEmpty(deviceName)) {
            deviceName = getDeviceName(scanRecord);
        }
        boolean isOk = false;
        if (deviceName.startsWith("L8-") && deviceName.length() > 5) {
            String sn = deviceName.substring(3);
            isOk = (sn.length() == 8);
        } else if (deviceName.startsWith("L8F-") && deviceName.length() > 6) {
            String sn = deviceName.substring(4);
            isOk = (sn.length() == 8);
        } else if (deviceName.startsWith("L8")) {
            isOk = true;
        }
        if (isOk) {
            ScanResultData data = new ScanResultData();
            data.address = mBluetoothDevice.getAddress();
            data.deviceName = deviceName;
            data.deviceType = 6;
            data.rssi = rssi;
            ScanEvents.ScanFilterCallbacks callbacks = mCallbacks;
            if (callbacks != null) {
                callbacks.onFilterResult(data);
            }
        }
    }

    //过滤 Norvaria
    private boolean searchNorvariaDevice(BluetoothDevice mBluetoothDevice, int rssi, byte[] scanRecord) {
        // Reads the entry stored under key 65535 of the parsed record and treats it as text.
        byte[] devicebytes = (byte[]) BleUtils.parseFromBytes(scanRecord).get(65535);
        String deviceSn;
        if (devicebytes != null && devicebytes.length > 0) {
            deviceSn = BleUtils.byteToChar(devicebytes);
            log.d("deviceSn : " + deviceSn);
            // Serials shorter than 10 characters are rejected; longer ones that start with 2 are
            // cut to their first 10 characters.
            if (deviceSn.length() < 10) {
                return false;
            }
            //Norvaria ble广播 首字母为2
            if (deviceSn.startsWith("2")) {
                if (deviceSn.length() > 10) {
                    deviceSn = deviceSn.substring(0, 10);
                }
                NorvaRiaDevice device = new NorvaRiaDevice();
                device.address = mBluetoothDevice.getAddress();
                device.deviceSn = deviceSn;
                device.rssi = rssi;
                device.deviceName = getDeviceName(scanRecord);
                device.mBluetoothDevice = mBluetoothDevice;
                device.mDfuStatus = BleUtils.isFilterDFUUUID(scanRecord);
                log.d("NorvaRiaDevice ==" + device);
                ScanEvents.ScanFilterCallbacks callbacks = mCallbacks;
                if (callbacks != null) {
                    callbacks.onFilterResult(device);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Any decoding failure or empty name yields "unKnown", which matches none of the LQ-, L8 or
     * OTA name checks.
     */
    private String getDeviceName(byte[] scanRecord) {
        String deviceName = null;
        try {
            deviceName = ScannerServiceParser.decodeDeviceName(scanRecord);
        } catch (Exception ignored) {
        }
        if (TextUtils.isEmpty(deviceName)) deviceName = "unKnown";
        return deviceName;
    }

    /**
     * Returns the helmet's SPP address as 12 hex characters, or the all-zero string when there is
     * none. Along the way it sets flag, isHelmetOnlyBle, isBH51Series and scanResultData.typeEnum.
     * Unlike findLtsDevice, a length that runs past the end stops the walk at the current
     * structure instead of giving up.
     */
    private String getSppAddress(byte[] data, int deviceType, ScanResultData scanResultData) {
        String getHexString = BleUtils.bytes2HexString(data);
        log.e("getHexString=" + getHexString);
        while (getHexString.length() > 1 && !getHexString.substring(2).startsWith("FF") && !getHexString.matches("[" + 0 + "]+")) {
            int x = Integer.valueOf(getHexString.substring(0, 2), 16);
            //起点为长度位置，所以整体+1
            int y = (x + 1) * 2;
            if (y < getHexString.length()) {
                getHexString = getHexString.substring(y);
            } else {
                break;
            }

        }

        log.e("subString=" + getHexString);

        if (getHexString.length() < 2) {
            flag = false;
            return "000000000000";
        }

        //16进制 转换为 int
        int id6Len = Integer.valueOf(getHexString.substring(0, 2), 16);

        // Name parsing needs more than 12 bytes of manufacturer data that fit in the record. The
        // text is taken from char 20 of the payload, which is its eleventh byte counting the FF
        // type byte.
        if (id6Len > 12 && getHexString.length() > 22 && id6Len * 2 + 2 <= getHexString.length()) {

            log.e("subString=" + id6Len);
            //长度乘以2 拿出 ff 后的内容
            String manufacturerData = getHexString.substring(2, id6Len * 2 + 2);
            log.e("subString=" + manufacturerData);
            //去除16进制头尾空格
            String deviceFactoryNameHex = manufacturerData.substring(20).trim();
            byte[] bytes1 = BleUtils.hexStringToBytes(deviceFactoryNameHex);
            if (bytes1 != null) {
                try {
                    String string = new String(bytes1, "utf-8").trim();
                    log.e("subString=" + deviceFactoryNameHex + "; string==" + string);
                    if (deviceFactoryNameHex.endsWith("F1")) {
                        log.e("deviceFactoryNameHex evo21=");
                        isHelmetOnlyBle = true;
                        scanResultData.typeEnum = DeviceTypeEnum.EVO21;
                    }
                    // The name checks run in order and later matches overwrite earlier ones, so a
                    // name containing both S1 and L23 ends as L23.
                    if (string.contains("S1")) {
                        scanResultData.typeEnum = DeviceTypeEnum.S1H;
                    } else if (string.contains("SH50SE")) {
                        scanResultData.typeEnum = DeviceTypeEnum.SH50SE;
                    }
                    if (string.contains(BH_51)) {
                        isBH51Series = true;
                    } else if (DeviceTypeEnum.SH50L.getDeviceTypeName().equalsIgnoreCase(string)) {
                        scanResultData.typeEnum = DeviceTypeEnum.SH50L;
                    }
                    if (string.contains(DeviceTypeEnum.BH51M_NSO.getDeviceTypeName())) {
                        // The hex after this marker is parsed as a number; a value of 96 or more
                        // (e.g. hex 60) marks BH51M_NSO and the BH51 series.
                        int indexOf = deviceFactoryNameHex.indexOf("424835314D4E");
                        if (indexOf != -1) {
                            indexOf += 12;
                            if (indexOf < deviceFactoryNameHex.length()) {
                                long melValue = Long.parseLong(deviceFactoryNameHex.substring(indexOf), 16);
                                if (melValue >= 96) {
                                    isBH51Series = true;
                                    scanResultData.typeEnum = DeviceTypeEnum.BH51M_NSO;
                                    log.e("getSppAddress= BH51M_NSO");
                                }
                            }
                        }
                    }
                    if (string.contains("DH01L")) {
                        scanResultData.typeEnum = DeviceTypeEnum.DH01LH;
                    }
                    if (string.contains("L10")) {
                        scanResultData.typeEnum = DeviceTypeEnum.L10;
                    }
                    if (string.contains("L23")) {
                        scanResultData.typeEnum = DeviceTypeEnum.L23;
                    }
                    log.e("subString=" + scanResultData + "; isBH51Series=" + isBH51Series);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // The byte at chars 8-10, counting from the length byte, picks a variant only when the
        // name gave none. Codes 57 and 71 mark an unpaired BLE-only helmet and return the all-zero
        // address at once, so filter, seeing flag false, reports it without an address.
        if (getHexString.length() > 12 && scanResultData.typeEnum == null) {
            String helmetFlag = getHexString.substring(8).substring(0, 2).trim();
            log.e("helmetFlag=" + helmetFlag);
            if (1 == deviceType) {
                switch (helmetFlag) {
                    //未配对
                    case "57":
                        isHelmetOnlyBle = true;
                        flag = false;
                        return "000000000000";
                    //未配对
                    case "71":
                        isHelmetOnlyBle = true;
                        flag = false;
                        scanResultData.typeEnum = DeviceTypeEnum.BH51T_NEO;
                        return "000000000000";
                    case "B1":
                        if (getHexString.contains("4D433150")) {
                            scanResultData.typeEnum = DeviceTypeEnum.MC1_PRO;
                        } else if (getHexString.contains("4D4331")) {
                            scanResultData.typeEnum = DeviceTypeEnum.MC1;
                        }
                        break;
                    // Code 55 becomes BH51M only when the name contained BH51 but set no variant.
                    case "55":
                        if (isBH51Series) {
                            scanResultData.typeEnum = DeviceTypeEnum.BH51M;
                        }
                        break;
                    case "A5":
                        scanResultData.typeEnum = DeviceTypeEnum.BH60A;
                        break;
                    case "63":
                        scanResultData.typeEnum = DeviceTypeEnum.BH60_X;
                        break;
                    case "62":
                        scanResultData.typeEnum = DeviceTypeEnum.BH60_NEO;
                        break;
                    case "61":
                        scanResultData.typeEnum = DeviceTypeEnum.BH51M_NEO;
                        break;
                    case "B2":
                        scanResultData.typeEnum = DeviceTypeEnum.L23;
                        break;

                    default:
                        break;
                }
            }
        }

        // Fewer than 22 hex characters cannot hold the address at chars 10-22, so that case and an
        // all-zero structure return the zero address with flag cleared.
        if (getHexString.matches("[" + 0 + "]+") || getHexString.length() < 22) {
            //未配对 全是 0
            flag = false;
            return "000000000000";
        } else {
            String s = getHexString.substring(10).substring(0, 12).trim();
            // This method is only called with deviceType 1, so flag ends true on this path even
            // for an all-zero address, which filter then reports as an unpaired V3 helmet.
            flag = !s.equals("000000000000") || 1 == deviceType;
            log.d("s ==" + s + ": flag ==" + flag);
            return s;
        }
    }

    //验证是否为支持的设备，返回设备类型
    private int getDeviceType(List<UUID> uuids) {
        // The checks run in a fixed order and the first match wins, so a record listing both a
        // helmet UUID and a heart-rate UUID is typed 1; any exception gives 0.
        try {
            log.i("getDeviceType uuids ==" + uuids.toString());
            if (isHelmetDevice(uuids)) {
                return 1;
            } else if (isRockerDevice(uuids)) {
                return 2;
            } else if (isHeartRateDevice(uuids)) {
                return 3;
            } else if (isCadenceDevice(uuids)) {
                return 4;
            } else if (isAmsuDevice(uuids)) {
                log.i("getDeviceType 发现心率衣设备 ==");
                return 5;
            } else if (isLts21Device(uuids)) {
                log.i("getDeviceType 发现耳机设备 ==");
                return 7;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    private int getDeviceTypeByName(String name) {
        if (TextUtils.isEmpty(name)) return 0;
        if (name.startsWith("LQ-")) {
            return 6;
        } else {
            return 0;
        }
    }

    //判断为心率衣设备
    private boolean isAmsuDevice(List<UUID> uuids) {
        int length = uuids.size();
        for (int i = 0; i < length; i++) {
            UUID uid = uuids.get(i);
            // Only this full 128-bit UUID counts; unlike the other checks, it is not matched on a
            // 4-character slice.
            UUID uuid = UUID.fromString("6e400001-b5a3-f393-e0a9-e50e24dcca9e");
            if (uuid.equals(uid)) {
                return true;
            }
        }
        return false;
    }


    private boolean isLts21Device(List<UUID> uuids) {
        int length = uuids.size();
        for (int i = 0; i < length; i++) {
            UUID uid = uuids.get(i);
            // Chars 4-8 of the UUID string are the 16-bit part of a base-form UUID; e.g.
            // 0000a7a0-... yields a7a0. The helmet, heart-rate, rocker and cadence checks use the
            // same slice.
            String suuid = uid.toString().substring(4, 8);
            if (suuid.equals("a7a0")) return true;
        }
        return false;
    }

    //判断为头盔设备
    private boolean isHelmetDevice(List<UUID> uuids) {
        int length = uuids.size();
        for (int i = 0; i < length; i++) {
            UUID uid = uuids.get(i);
            String suuid = uid.toString().substring(4, 8);
            if (suuid.equals("a1a0")) {
                return true;
            }
        }
        return false;
    }

    //判断为心率设备
    private boolean isHeartRateDevice(List<UUID> uuids) {
        for (int i = 0; i < uuids.size(); i++) {
            UUID uid = uuids.get(i);
            String suuid = uid.toString().substring(4, 8);
            if (suuid.equals("180d")) {
                return true;
            }
        }
        return false;
    }

    //判断为摇杆设备
    private boolean isRockerDevice(List<UUID> uuids) {
        for (int i = 0; i < uuids.size(); i++) {
            UUID uid = uuids.get(i);
            String suuid = uid.toString().substring(4, 8);
            if (suuid.equals("a2a0")) {
                return true;
            }
        }
        return false;
    }

    //判断为踏频设备
    private boolean isCadenceDevice(List<UUID> uuids) {
        for (int i = 0; i < uuids.size(); i++) {
            UUID uid = uuids.get(i);
            String suuid = uid.toString().substring(4, 8);
            // Either the standard 1816 service or a5a0 counts as a cadence sensor, while
            // isStandardCadence accepts only 1816.
            if (suuid.equals("1816") || suuid.equals("a5a0")) {
                return true;
            }
        }
        return false;
    }

    //是否为标准的 踏频计
    public boolean isStandardCadence(List<UUID> uuids) {
        for (int i = 0; i < uuids.size(); i++) {
            UUID uid = uuids.get(i);
            String suuid = uid.toString().substring(4, 8);
            if (suuid.equals("1816")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Taken under sLock so it cannot interleave with a report made inside filter's locked block;
     * paths outside that block copy mCallbacks to a local and check it for null.
     */
    public void clearCallbacks() {
        synchronized (sLock) {
            mCallbacks = null;
        }
    }

    private void logE(String message) {
    }
}

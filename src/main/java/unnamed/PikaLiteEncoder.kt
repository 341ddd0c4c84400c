/*
 * Builds BLE commands as hex text and sends each one through sendToBle, which logs it and passes
 * it to PikaLiteBleManager. Everything sits in a companion object, so callers use the class name
 * without an instance. The frames built here start with 55AA and a byte set by each function. Then
 * come a length byte counting payload bytes, 01, the payload and a closing 02; where the payload
 * varies, the length is half its hex length. OTA packets also carry a sequence number and an XOR
 * checksum from computeChecksum.
 */
package unnamed

import android.util.Log
import com.melvivan.application.ElnetroApp
import com.melvivan.module.device.pikalite.manager.Pika2CCodeLibManager
import com.melvivan.module.device.pikalite.manager.PikaLogController

class PikaLiteEncoder {
    companion object commands {

        /**
         * %02X on a Byte prints its unsigned value, so -1 becomes FF and each byte takes exactly
         * two digits.
         */
        private fun toHex(byte: Byte): CharSequence = String.format("%02X", byte)

        fun sendIpAddress(ip: String, port: String, flag: String) {
            val ipHex = ip.split(".")
                .fold("") { acc, s -> acc + String.format("%02X", s.toInt()) }
            val payload = "0102" + ipHex + port + flag
            // The length byte counts the payload bytes: 0102, the four address bytes, and whatever
            // port and flag add.
            sendToBle("55AA62" + String.format("%02X", payload.length / 2) + "01" + payload + "02")
        }

        fun setLedEnabled(on: Boolean) =
            sendToBle(if (on) "55AA1501010102" else "55AA1501010002")

        fun sendPairingCode(code: String, deviceId: String) =
            sendToBle("55AA610201" + code + deviceId + "02")

        fun sendSettings(mode: Int, flag: Boolean, value: Int) {
            // A true flag is sent as 00 and false as 01; with mode and value each fitting one
            // byte, the payload is three bytes, so its length byte is 03.
            val suffix = if (flag) "00" else "01"
            val hex = String.format("%02x", mode) + String.format("%02x", value) + suffix
            sendToBle("55AA56" + String.format("%02x", hex.length / 2) + "01" + hex + "02")
        }

        fun sendVersionConvert(value: Int, mac: String) {
            Log.d("PikaLiteEncoder", "convertPikaVersion:$value    mac:$mac")
            // Splits the MAC on colons, drops trailing empty parts, and parses each part as a hex
            // byte, so AA:0B gives 0xAA, 0x0B.
            val bytes = mac.split(Regex(":")).dropLastWhile { it.isEmpty() }
                .map { it.toInt(16).toByte() }
                .toTypedArray()
                .toByteArray()
            val encoded = Pika2CCodeLibManager.inst.encodeVersionConvertCommand(bytes, value)
            val cmd = encoded.fold("") { acc, byte ->
                acc + String.format("%02x", byte)
            }
            sendToBle("55AAAF0701" + cmd + "02")
        }

        fun sendBeepOff() = sendToBle("55AA10020101FF02")

        fun sendAck() = sendToBle("55AA100201000002")

        fun setAutoSleep(on: Boolean) =
            sendToBle("55AA2A0201" + (if (on) "01" else "00") + "FF02")

        fun sendAlarmOff() = sendToBle("55AA100201040A02")

        fun sendHeartbeat() = sendToBle("55AAF0000102")

        fun sendStatusQuery() = sendToBle("55AA52000102")

        fun sendSelfTest() = sendToBle("55AA100201050A02")

        fun querySerialNumber() = sendToBle("55AA5C000102")

        fun queryVersionConvert() = sendToBle("55AAAF000102")

        fun queryLock() = sendToBle("55AA5F000102")

        fun queryMotorTest() = sendToBle("55AA0B000102")

        fun queryAutoSleep() = sendToBle("55AA2A000102")

        fun queryLedEnabled() = sendToBle("55AA15000102")

        fun sendVolume(value: Int) =
            sendToBle("55AA580101" + String.format("%02x", value) + "02")

        fun sendSerialNumberCode(serial: String) =
            sendToBle("55AAC0" + String.format("%02x", serial.length / 2) + "01" + serial + "02")

        /**
         * code must be 0–255 to fill one byte; for example, sendLightOn's 37 becomes 25, which
         * gives 55AAAD01012502.
         */
        fun sendCommandCode(code: Int) =
            sendToBle("55AAAD0101" + String.format("%02x", code) + "02")

        fun sendDemo() {
            sendToBle("55AA62" + String.format("%02X", 2) + "01020202")
        }

        fun sendToBle(command: String) {
            // Every command in this object ends up here; it is written to the OTA log and to
            // logcat before the hex string goes to the BLE manager obtained with the application
            // context.
            PikaLogController.getInstance().writeOtaLog("sendToBle:$command")
            Log.d("PikaLiteEncoder", "sendToBle: $command")
            PikaLiteBleManager.get(ElnetroApp.appContext).sendData(command)
        }

        fun sendMotorTest() = sendToBle("55AA0B0301A2A00D02")
        /** Asks the remote behind the Pika 2 for its info; the reply carries A2A00C. */
        fun requestRockInfo() = sendToBle("55AA0B0301A2A00C02")
        fun setSilentMode(on: Boolean) = sendToBle("55AA310101" + (if (on) "0F" else "00") + "02")
        fun setLock(on: Boolean) = sendToBle("55AA5F0101" + (if (on) "01" else "00") + "02")
        fun sendPanelLevel(value: Int) = sendToBle("55AA5A0101" + String.format("%02x", value) + "02")
        fun sendBrightness(value: Int) = sendToBle("55AA550101" + String.format("%02x", value) + "02")
        fun sendTimer(seconds: Int) = sendToBle("55AA530101" + String.format("%02x", seconds) + "02")
        fun sendAdjustUp() = sendCommandCode(5)
        fun sendAdjustDown() = sendCommandCode(6)
        fun sendDiagnostics() = sendToBle("55AA31000102")
        fun sendRecordStart() = sendToBle("55AA35000102")
        /** Flashes the left or the right turn light (command codes 33 and 34). */
        fun turnLeftLight() = sendCommandCode(33)
        fun turnRightLight() = sendCommandCode(34)
        fun sendLightOn() = sendCommandCode(37)
        fun sendLightOff() = sendCommandCode(38)
        fun setVibration(on: Boolean) = sendToBle("55AA350101" + (if (on) "01" else "00") + "02")
        fun sendFirmwareQuery() = sendToBle("55AAF301010102")
        fun sendFactoryReset() = sendToBle("55AAD2000102")
        fun sendLockState() = sendToBle("55AAA5000102")
        fun sendPairRequest() = sendToBle("55AAAE07010355AA4200010202")
        fun sendMode(mode: Int) = sendToBle("55AA590101" + String.format("%02x", mode) + "02")
        fun sendOtaPacket(seq: Int, payload: ByteArray, isLast: Boolean) {
            val dataHex = payload.joinToString("") { toHex(it) }
            val seqHex = String.format("%04X", seq)
            // The length covers the data plus four bytes: two for the sequence, one for the
            // checksum and one for the last-packet flag.
            val lenHex = String.format("%02X", dataHex.length / 2 + 4)
            val flag = String.format("%02X", computeChecksum(dataHex))
            val isLastStr = if (isLast) "00" else "01"
            // For seq 1 and bytes 01 02 03, the length is 07, the checksum is 00 and a packet that
            // is not last is marked 01 (the last is 00), which gives 55AA6307010001000101020302.
            sendToBle("55AA63" + lenHex + "01" + seqHex + flag + isLastStr + dataHex + "02")
        }
        /** Logs in with the password, one hex byte per digit; the device answers with 5E (login state). */
        fun sendPassword(hex: String) =
            sendToBle("55AA5E" + String.format("%02X", hex.length / 2) + "01" + hex + "02")

        /** Asks for the stored password; the device answers with 5D. */
        fun requestPassword() = sendToBle("55AA5D000102")

        /** The device name as hex of its UTF-8 bytes. */
        fun sendDeviceName(hex: String) =
            sendToBle("55AA5B" + String.format("%02X", hex.length / 2) + "01" + hex + "02")

        /** 1 starts the brake calibration, 0 closes it; the result comes back as 36. */
        fun setCalibrationStatus(status: Int) =
            sendToBle("55AA360101" + String.format("%02X", status) + "02")

        /** Whether the controller (remote) takes priority over the handlebar buttons. */
        fun setPriority(on: Boolean) = sendToBle("55AA570101" + (if (on) "01" else "00") + "02")

        /** Opens an OTA transfer: board version, file size (little-endian hex) and the check code. */
        fun startTransfer(version: String, sizeLe: String, vCode: String) {
            // The three parts are joined as hex text, so the length byte counts their combined
            // bytes.
            val payload = version + sizeLe + vCode
            sendToBle("55AA60" + String.format("%02X", payload.length / 2) + "01" + payload + "02")
        }

        /** Ends the OTA transfer. */
        fun stop() = sendToBle("55AA64000102")

        /**
         * Same layout as sendSerialNumberCode except for the third header byte, 5C instead of C0.
         */
        fun sendSerialNumber(serial: String) {
            sendToBle("55AA5C" + String.format("%02x", serial.length / 2) + "01" + serial + "02")
        }

        // XOR of all bytes encoded in the hex string.
        fun computeChecksum(hex: String): Byte {
            // Needs an even-length hex string: with an odd one, the last one-digit chunk gets an
            // index past the array, which throws. Empty input gives 0; for example, 0A0B gives
            // 0x0A xor 0x0B = 0x01.
            val bytes = ByteArray(hex.length / 2)
            hex.chunked(2).forEachIndexed { index, s -> bytes[index] = s.toInt(16).toByte() }
            return bytes.fold(0.toByte()) { acc, byte ->
                (acc.toInt() xor byte.toInt()).toByte()
            }
        }
    }
}

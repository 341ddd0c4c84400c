/*
 * Decodes dashboard packets, given as hex strings, into PikaDashboardData for a subclass.
 * onPacketReceived accepts only strings that start with "55AA", carry flag "F3" and are at least 8
 * characters long. It reads the length byte and passes the string to parseDashboardPacket. That
 * method cuts out the payload, reads each field with the little-endian readers, and works out a
 * device speed and a power figure. It logs the values, records them through CsvRecorder, and then
 * calls onDashboardData. The other callback overrides do nothing.
 */
package unnamed

import android.text.TextUtils
import android.util.Log

import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.module.device.pikalite.model.PikaLiteData
import com.melvivan.module.device.pikalite.ui.dashboard.PikaDashboardGpsSpeedTracker

import java.util.Locale

/**
 * 0xF3 → Dashboard info packet parser.
 *
 * Packet: 55AA F3 <len> <data...>
 *
 * Data layout (byte offset, multi-byte values little-endian):
 * - 0  1B : motor_status
 * - 1  1B : ride_mode
 * - 2  1B : assist_level
 * - 3  1B : ble_board_error
 * - 4  2B : motor_error_code
 * - 6  2B : battery_voltage
 * - 8  2B : battery_current (signed int16)
 * - 10 2B : motor_rpp (signed int16)
 * - 12 4B : trip_meters (uint32)
 * - 16 2B : slope (signed int16)
 * - 18 2B : side_tilt (signed int16)
 * - 20 1B : driver_board_error
 */
abstract class PikaDashboardParser : PikaLiteCallback() {

    companion object {}

    /**
     * Called once for each packet long enough for its declared length; rpp arrives with negative
     * values clamped to 0.
     */
    abstract fun onDashboardData(data: PikaDashboardData)

    override fun onPacketReceived(hex: String) {
        if (TextUtils.isEmpty(hex)) return
        if (!hex.startsWith("55AA") || hex.length < 8) return
        val flag = hex.subSequence(4, 6).toString()
        if (flag != "F3") return
        // Characters 6–7 are the length byte, for example "15" → 21 payload bytes; a non-hex pair
        // here throws NumberFormatException out of this method.
        val len = hex.subSequence(6, 8).toString().toInt(16)
        parseDashboardPacket(hex, len)
    }

    fun parseDashboardPacket(packet: String, len: Int) {
        // The payload needs two hex characters per byte after the 8-character prefix, so len 21
        // needs 50 characters; a shorter string is logged and dropped, and extra trailing
        // characters are ignored.
        val needHexLen = (8 + len * 2)
        if (packet.length < needHexLen) {
            Log.w(logTag(), "0xF3 长度不足: len=$len packet=$packet")
            return
        }
        val payloadHex = packet.substring(8, needHexLen) // 跳过 header+flag+len

        // Offsets are byte offsets into the payload. Each reader returns 0 when its field runs
        // past the payload end, so a short len gives zeros: with len 12, the trip field needs
        // characters 24–31 of a 24-character payload and reads 0.
        val motorStatus = readUInt8(payloadHex, 0)
        val rideMode = readUInt8(payloadHex, 1)
        val assistLevel = readUInt8(payloadHex, 2)
        val bleBoardError = readUInt8(payloadHex, 3)
        val motorErrorCode = readUInt16(payloadHex, 4)

        val batVoltageRaw = readUInt16(payloadHex, 6)
        val batCurrentRaw = readInt16(payloadHex, 8)
        val rpp = readInt16(payloadHex, 10)
        // The log and CSV receive the raw rpp; only onDashboardData gets this clamped value.
        val rppNorm = if (rpp < 0) 0 else rpp
        val tripMeters = readUInt32(payloadHex, 12)
        val slopeRad = readInt16(payloadHex, 16)
        val sideTiltRad = readInt16(payloadHex, 18)
        val driverBoardError = readUInt8(payloadHex, 20)

        // rpp 2000 gives 2000 / 1000 × 13.753 = 27.506.
        val convertedDeviceSpeedKmh = if (rppNorm <= 0) 0f else kotlin.math.max(0, rppNorm).toFloat() / 1000f * 13.753f
        val gpsSpeedKmh = PikaDashboardGpsSpeedTracker.speedKmh
        val speedSource = PikaDashboardGpsSpeedTracker.speedSource
        // Falls back to 0 when no device is available.
        val deviceBattery = PikaLiteManager.instanceProvider.getInstance().getDevice()?.battery ?: 0
        // For example, current 150 and voltage 3600 give 150 × 3600 / 10000 = 54.0.
        val powerWatt = batCurrentRaw.toFloat() * batVoltageRaw / 10000f

        logDashboard(
            packet = packet,
            motorStatus = motorStatus,
            rideMode = rideMode,
            assistLevel = assistLevel,
            bleBoardError = bleBoardError,
            motorErrorCode = motorErrorCode,
            batVoltageRaw = batVoltageRaw,
            batCurrentRaw = batCurrentRaw,
            powerWatt = powerWatt,
            rpp = rpp,
            convertedDeviceSpeedKmh = convertedDeviceSpeedKmh,
            gpsSpeedKmh = gpsSpeedKmh,
            speedSource = speedSource,
            tripMeters = tripMeters,
            slopeRad = slopeRad,
            sideTiltRad = sideTiltRad,
            driverBoardError = driverBoardError,
            battery = deviceBattery,
        )

        CsvRecorder.record(
            packet,
            motorStatus,
            rideMode,
            assistLevel,
            bleBoardError,
            motorErrorCode,
            batVoltageRaw,
            batCurrentRaw,
            powerWatt,
            rpp,
            convertedDeviceSpeedKmh,
            gpsSpeedKmh,
            speedSource,
            tripMeters,
            slopeRad,
            sideTiltRad,
            driverBoardError,
            deviceBattery,
        )

        // The arguments are positional, so their order must match the PikaDashboardData
        // constructor.
        onDashboardData(
            PikaDashboardData(
                motorStatus,
                rideMode,
                assistLevel,
                bleBoardError,
                motorErrorCode,
                batVoltageRaw,
                batCurrentRaw,
                rppNorm,
                tripMeters,
                slopeRad,
                sideTiltRad,
                driverBoardError
            )
        )
    }

    fun logDashboard(
        packet: String,
        motorStatus: Int,
        rideMode: Int,
        assistLevel: Int,
        bleBoardError: Int,
        motorErrorCode: Int,
        batVoltageRaw: Int,
        batCurrentRaw: Int,
        powerWatt: Float,
        rpp: Int,
        convertedDeviceSpeedKmh: Float,
        gpsSpeedKmh: Float,
        speedSource: String,
        tripMeters: Long,
        slopeRad: Int,
        sideTiltRad: Int,
        driverBoardError: Int,
        battery: Int
    ) {
        Log.d("PikaDashboard", "原始指令:${packet.lowercase(Locale.US)}")
        // Locale.US keeps a dot as the decimal separator on every device locale.
        fun f(array: Array<Any>, format: String) = String.format(Locale.US, format, *array)
        Log.d(
            "PikaDashboard",
            "原始值: 电机状态:$motorStatus 骑行模式:$rideMode 助力档:$assistLevel 蓝牙板错误:$bleBoardError 电机故障码:$motorErrorCode 电压raw:$batVoltageRaw 电流raw:$batCurrentRaw 功率W:${f(arrayOf(powerWatt), "%.2f")} 转速:$rpp 设备速度kmh:${f(arrayOf(
                convertedDeviceSpeedKmh
            ), "%.2f")} GPS速度kmh:${f(arrayOf(gpsSpeedKmh), "%.2f")} 速度源:$speedSource 里程m:$tripMeters 坡度:$slopeRad 侧倾:$sideTiltRad 驱动板错误:$driverBoardError 电量:$battery"
        )
    }

    /**
     * Two's complement: 0xFFFE reads as 65534, which is above 0x7FFF, so it becomes 65534 − 65536
     * = −2.
     */
    fun readInt16(data: String, offset: Int): Int {
        val u = readUInt16(data, offset)
        return if (u > 0x7FFF) u - 0x10000 else u
    }

    /**
     * The byte offset is doubled into a character index, and the low byte comes first: "3412" →
     * 0x1234 = 4660.
     */
    fun readUInt16(data: String, offset: Int): Int {
        val start = offset * 2
        if (data.length < start + 4) return 0
        val lo = data.substring(start, start + 2).toInt(16)
        val hi = data.substring(start + 2, start + 4).toInt(16)
        return (hi shl 8) or lo
    }

    /**
     * Byte i is shifted left by 8·i; a Long keeps values above Int.MAX_VALUE positive.
     */
    fun readUInt32(data: String, offset: Int): Long {
        val start = offset * 2
        if (data.length < start + 8) return 0L
        var v = 0L
        for (i in 0 until 4) {
            val pos = start + i * 2
            val b = data.substring(pos, pos + 2).toInt(16).toLong()
            v = v or (b shl (8 * i))
        }
        return v
    }

    fun readUInt8(data: String, offset: Int): Int {
        val start = offset * 2
        if (data.length < start + 2) return 0
        return data.substring(start, start + 2).toInt(16)
    }

    /**
     * This empty override and the ones after it ignore every callback except onPacketReceived.
     */
    override fun onDebugInfo(
        motorStatus: Byte,
        rideMode: Byte,
        assistLevel: Int,
        bleBoardError: Short,
        motorErrorCode: Short,
        batVoltageRaw: Short,
        batCurrentRaw: Byte,
        rpp: Byte,
        shiftingByte: Byte,
        ebikeLevelByte: Byte,
        tripMotorK: Int,
        tripMotorH: Int,
        slopeRad: Int,
        sideTiltRad: Int
    ) {
    }

    override fun onDeviceData(pikaLiteData: PikaLiteData, flag: Boolean) {
    }

    override fun onEnabledChanged(flag: Boolean) {
    }

    override fun onAutoBoot(flag: Boolean) {
    }

    override fun onAutoShutdown(flag: Boolean) {
    }

    override fun onLedChanged(flag: Boolean) {
    }

    override fun onTriggerLossChange(flag: Boolean) {
    }

    override fun onVersionReceived(bleName: String, modelCode: String, extra: String) {
    }

    override fun onPairInfo(first: Int, second: Int) {
    }

    override fun onVersionType(value: Int) {
    }

    override fun onIdleChanged(value: Boolean) {
    }

    override fun onPasswordReceived(value: String) {
    }
}

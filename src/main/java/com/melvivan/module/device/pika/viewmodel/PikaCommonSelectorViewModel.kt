/*
 * Turns selector choices from the screen into commands for one of two scooter families, chosen by
 * deviceType. Boost commands go through PikaManager.sendCommand as strings with the value
 * appended. Lite commands go through PikaLiteEncoder, or as fixed frames on PikaLiteBleManager.
 * Several setters then copy the value into the manager's cached data object so that later reads
 * see it; when that object is null they return after sending. deviceType should be set before any
 * setter is called, because each branch is picked per call.
 */
package com.melvivan.module.device.pika.viewmodel

import com.elnetro.ble.DeviceTypeEnum
import com.melvivan.application.ElnetroApp
import com.melvivan.model.PikaBaseData
import com.melvivan.module.base.BaseViewModel
import com.melvivan.module.device.pika.PikaManager
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import unnamed.PikaLiteBleManager
import unnamed.PikaLiteEncoder
import unnamed.SdkUtils

class PikaCommonSelectorViewModel : BaseViewModel() {

    /**
     * Setters branch on this differently: setAssistLevel sends nothing for types other than
     * PIKA_BOOST and PIKA_LITE, setRegenerativeBrakingLevel sends the Boost command for every type
     * but PIKA_LITE, and the other two-way setters send the Lite command for every type but
     * PIKA_BOOST.
     */
    var deviceType = DeviceTypeEnum.PIKA_BOOST


    /**
     * The level is appended as one unpadded digit, so level 3 gives "AC390103"; on Lite the mode
     * sent is level + 1, so level 0 sends mode 1, followed by a heartbeat.
     */
    fun setAssistLevel(level: Int) {
        if( deviceType == DeviceTypeEnum.PIKA_BOOST){
            PikaManager.getInstance().sendCommand("AC39010$level", true)
        } else if( deviceType == DeviceTypeEnum.PIKA_LITE){
            PikaLiteEncoder.sendMode(level + 1)
            PikaLiteEncoder.sendHeartbeat()
        }
    }

    fun setDampingLevel(level: Int) {
        if (deviceType == DeviceTypeEnum.PIKA_BOOST){
            setBoostDampingLevel(level)
        } else {
            setLiteDampingLevel(level)
        }
    }

    /**
     * Only sends the value; unlike the Boost path, no cached data is updated.
     */
    fun setLiteDampingLevel(level: Int) {
        PikaLiteEncoder.sendVolume(level)
    }

    fun setBoostDampingLevel(level: Int) {
        // The command is sent first, and the cached dampingLevel is written only when
        // scooterDataValue is non-null.
        PikaManager.getInstance().sendCommand("AC3701${SdkUtils.toPaddedHex(level.toLong(), 2)}", true)
        val baseData = PikaManager.getInstance().scooterDataValue ?: return
        baseData.dampingLevel = level
    }

    fun setLightMode(mode: Int) {
        if (deviceType == DeviceTypeEnum.PIKA_BOOST){
            PikaManager.getInstance().sendCommand("AC42010$mode", true)
        } else {
            // Mode 3 and any mode other than 0, 1, 2 and 4 fall to the else frame.
            var strCmd: String
            when (mode) {
                0 -> strCmd = "55AA120201000002"
                1 -> strCmd = "55AA120201000202"
                2 -> strCmd = "55AA1301010102"
                4 -> strCmd = "55AA1801010102"
                else -> strCmd = "55AA1001010802"
            }
            // This fixed frame is sent ahead of the chosen frame on every Lite call, including
            // when mode 4 picks a frame with the same prefix.
            PikaLiteBleManager.get(ElnetroApp.instance).sendData("55AA1801010002")
            PikaLiteBleManager.get(ElnetroApp.instance).sendData(strCmd)
        }
    }

    /**
     * The selector index is inverted before use: 0 becomes 2, 2 becomes 0, and every other input,
     * including negatives and values above 2, becomes 1.
     */
    fun setRegenerativeBrakingLevel(level: Int) {
        val value = when (level) {
            0 -> 2
            2 -> 0
            else -> 1
        }
        var baseData: PikaBaseData? = null
        if( deviceType == DeviceTypeEnum.PIKA_LITE){
            PikaLiteEncoder.sendBrightness(value)
            baseData = PikaLiteManager.getInstance().device
        } else {
            PikaManager.getInstance().sendCommand("AC3401${SdkUtils.toPaddedHex(value.toLong(), 2)}", true)
            baseData = PikaManager.getInstance().scooterDataValue
        }
        // Both branches share this guard, so the inverted value, not the selector index, is what
        // gets stored.
        baseData ?: return
        baseData.regenerativeBrakingLevel = value
    }

    /**
     * The mode is passed through unchanged; on Lite it goes out via sendTimer and is followed by a
     * heartbeat.
     */
    fun setRidingMode(mode: Int) {
        if(deviceType == DeviceTypeEnum.PIKA_BOOST){
            PikaManager.getInstance().sendCommand("AC3101${SdkUtils.toPaddedHex(mode.toLong(), 2)}", true)
            val baseData = PikaManager.getInstance().scooterDataValue ?: return
            baseData.ridingMode = mode
        } else {
            PikaLiteEncoder.sendTimer(mode)
            PikaLiteEncoder.sendHeartbeat()
            val baseData = PikaLiteManager.getInstance().device ?: return
            baseData.ridingMode = mode
        }

    }

    /**
     * Sends the Boost command whatever deviceType is and leaves cached data unchanged.
     */
    fun setBoostMode(mode: Int) {
        PikaManager.getInstance().sendCommand("AC36010$mode", true)
    }

    /**
     * Uses the same 0↔2 inversion as setRegenerativeBrakingLevel and addresses only the Boost
     * manager.
     */
    fun setSpeedLevel(level: Int) {
        val value = when (level) {
            0 -> 2
            2 -> 0
            else -> 1
        }
        PikaManager.getInstance().sendCommand("AC3201${SdkUtils.toPaddedHex(value.toLong(), 2)}", true)
        val baseData = PikaManager.getInstance().scooterDataValue ?: return
        baseData.speedLevel = value
    }

}

package unnamed

import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.device.pikalite.manager.PikaLiteManager

/**
 * Whether a Pika 2's main-board firmware has the speed-limit features (the unrestricted "10086"
 * entry of the country list, cruise speed up and down): version 1.1.0 or later, as for the speed
 * limit itself (PikaUtils.isSpeedLimitSupported).
 */
object DeviceVersionChecker {
    private const val MIN_VERSION = "1.1.0"

    /** The connected device's firmware; false without a device. */
    fun isSupported(): Boolean = isSupported(PikaLiteManager.getInstance().getDevice()?.firmwareVersion)

    fun isSupported(firmwareVersion: String?): Boolean {
        if (firmwareVersion.isNullOrBlank() || PikaUtils.parseVersionParts(firmwareVersion).isEmpty()) return false
        return !PikaUtils.isVersionGreater(MIN_VERSION, firmwareVersion)
    }
}

package unnamed

import com.elnetro.ble.DeviceTypeEnum
import com.melvivan.R
import com.melvivan.application.ElnetroApp
import com.melvivan.module.device.pika.PikaManager
import com.melvivan.module.device.pikalite.manager.PikaLiteManager

/** The lists of the Pika selector screen that depend on the device: modes, rear light, guide, calibration, settings. */
object PikaSelectorItems {
    private fun text(id: Int): String = ElnetroApp.appContext.getString(id)

    /**
     * Pika (Boost): standby, assistance, exercise, eco, free cruise, cruise control (mode = list
     * position). Pika 2: standby, assistance, cruise, exercise (mode 5), cruise control (mode 3).
     * Cruise modes are region limited where the country allows no cruising; on a Pika 2 they
     * also need the brakes activated.
     */
    fun ridingModeItems(deviceType: DeviceTypeEnum): ArrayList<CharSequence> {
        val list = ArrayList<CharSequence>()
        if (deviceType == DeviceTypeEnum.PIKA_LITE) {
            val device = PikaLiteManager.getInstance().getDevice()
            val noCruise = device == null || !device.isAllowCruise
            val noBrake = device == null || !device.brakeActivation
            list.add(RidingModeItem(0, text(R.string.pika_standby)))
            list.add(RidingModeItem(1, text(R.string.pika_assistance)))
            list.add(RidingModeItem(2, text(R.string.pika2_cruise_mode), noCruise, noBrake))
            list.add(RidingModeItem(5, text(R.string.pika_exercise_beta)))
            list.add(RidingModeItem(3, text(R.string.pika_cruise_control), noCruise, noBrake))
        } else {
            val data = PikaManager.getInstance().getScooterDataValue()
            val noCruise = data == null || !data.isAllowCruise
            list.add(RidingModeItem(0, text(R.string.pika_standby)))
            list.add(RidingModeItem(1, text(R.string.pika_assistance)))
            list.add(RidingModeItem(2, text(R.string.pika_exercise)))
            list.add(RidingModeItem(3, text(R.string.pika_eco)))
            list.add(RidingModeItem(4, text(R.string.pika_free_cruise), noCruise))
            list.add(RidingModeItem(5, text(R.string.pika_cruise_control), noCruise))
        }
        return list
    }

    /**
     * The rear light modes in list order. On a Pika 2 the positions stand for the codes 4, 5, 6,
     * 0 (off) and 7 (adaptive); on a Pika the position is the code.
     */
    fun rearLightItems(deviceType: DeviceTypeEnum): ArrayList<CharSequence> {
        val list = arrayListOf<CharSequence>(
            text(R.string.light_project_1), text(R.string.light_project_2), text(R.string.light_project_3)
        )
        if (deviceType == DeviceTypeEnum.PIKA_LITE) {
            list.add(text(R.string.close))
            list.add(text(R.string.light_adaptive))
        }
        return list
    }

    fun guideItems(): ArrayList<CharSequence> = arrayListOf(text(R.string.user_guide))

    fun calibrationItems(): ArrayList<CharSequence> =
        arrayListOf(text(R.string.install_calibration), text(R.string.horizontal_calibration))

    /** The settings page: a Pika 2 adds fault detection, device info and help on top of the Pika's. */
    fun boostSettingItems(deviceType: DeviceTypeEnum): ArrayList<CharSequence> {
        val list = arrayListOf<CharSequence>(
            SettingItem(SettingItem.UPGRADE, text(R.string.device_upgrade)),
            SettingItem(SettingItem.DIAGNOSTICS, text(R.string.run_diagnostics)),
            SettingItem(SettingItem.CHANGE_PASSWORD, text(R.string.change_password)),
            SettingItem(SettingItem.FACTORY_RESET, text(R.string.pika_factory_reset)),
            SettingItem(SettingItem.COUNTRY, text(R.string.country_region))
        )
        if (deviceType == DeviceTypeEnum.PIKA_LITE) {
            list.add(SettingItem(SettingItem.FAULT_DETECTION, text(R.string.fault_detection)))
            list.add(SettingItem(SettingItem.DEVICE_INFO, text(R.string.device_info)))
            list.add(SettingItem(SettingItem.HELP_FEEDBACK, text(R.string.fq_feedback)))
        }
        return list
    }
}

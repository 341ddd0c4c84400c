/*
 * Shows a list of countries and regions with their speed limits and cruise permission, plus a
 * letter index, and sends the chosen limit to the scooter. `initView` reads the device type from
 * the intent. `initData` uses that type to choose a source: the bundled JSON, or a saved limit
 * list together with a view model request. Every list passes through `updateCountryList`, which
 * sorts it, inserts letter header rows, moves or removes special entries and hands the result to
 * the adapter. Tapping a row opens a disclaimer dialog. Accepting it sends the setting through
 * `PikaManager` or `PikaLiteManager`, depending on the device type, and closes the screen.
 */
package com.melvivan.module.device.pika.ui

import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.Log
import android.view.LayoutInflater
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.LinearLayoutManager
import com.elnetro.ble.DeviceTypeEnum
import com.melvivan.R
import com.melvivan.api.retrofit.model.CountryLimit
import com.melvivan.api.retrofit.model.PikaSpeedLimit
import com.melvivan.databinding.ActivityPikaCountryListBinding
import com.melvivan.module.base.BaseViewBindingActivity
import com.melvivan.module.device.pika.PikaManager
import com.melvivan.module.device.pika.adapter.PikaCountryListAdapter
import com.melvivan.module.device.pika.adapter.PikaCountryListIndexAdapter
import com.melvivan.module.device.pika.utils.PikaUtils
import com.melvivan.module.device.pika.viewmodel.PikaCountryListViewModel
import com.melvivan.module.device.pikalite.manager.PikaLiteManager
import com.melvivan.widget.dialog.CommAlertDialog
import unnamed.CountryListHelper
import unnamed.DeviceVersionChecker
import unnamed.DeviceUtils
import unnamed.PikaLiteEncoder
import unnamed.PinyinChars
import unnamed.SdkUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PikaCountryListActivity: BaseViewBindingActivity<ActivityPikaCountryListBinding>() {

    companion object {
        /**
         * Stores the device type as a serializable extra under the key "deviceType", which
         * `initView` reads back.
         */
        fun start(context: Context, deviceType : DeviceTypeEnum) {
            val intent = Intent(context, PikaCountryListActivity::class.java)
            intent.putExtra("deviceType", deviceType)
            context.startActivity(intent)
        }
    }

    private lateinit var pikaCountryListViewModel: PikaCountryListViewModel
    private val indexAdapter = PikaCountryListIndexAdapter()
    private val countryAdapter = PikaCountryListAdapter()

    /**
     * Stays `PIKA_BOOST` when the intent carries no "deviceType" extra.
     */
    private var deviceType: DeviceTypeEnum = DeviceTypeEnum.PIKA_BOOST

    override fun inflateBinding(inflater: LayoutInflater): ActivityPikaCountryListBinding {
       return ActivityPikaCountryListBinding.inflate(inflater)
    }

    override fun getPageName0(): String {
        return "country_region_select_page"
    }

    /**
     * Builds entries from the bundled speed JSON and picks the Chinese or English name by locale.
     * The chosen name fills both name arguments, and the "+" is stripped from the code, so "+86"
     * becomes "86".
     */
    private fun initLocalData() {
        CoroutineScope(Dispatchers.Main).launch {
            val list = PikaUtils.getSpeedListJson(this@PikaCountryListActivity)
            val countries = ArrayList<CountryLimit>()
            list.forEach {
                val name = if (DeviceUtils.isChineseLocale(this@PikaCountryListActivity)) {
                    it.cn
                } else {
                    it.en
                }
                val speed = it.speed
                val code = it.code.replace("+", "")
                val cruise = it.cruise

                countries.add(CountryLimit(name, name, code, speed, cruise))
            }
            updateCountryList(countries)
        }
    }

    /**
     * Moves only the first entry whose code contains "10086" to index 1, just after the "#" header
     * at index 0. For example, [#, A, x, 10086] becomes [#, 10086, A, x].
     */
    private fun moveCode10086ToTop(list: ArrayList<CountryLimit>) {
        for (i in list.indices) {
            val item = list[i]
            if (item.code.contains("10086")) {
                list.removeAt(i)
                list.add(1, item)
                break
            }
        }
    }

    /**
     * Matches the Chinese or English "Other" name exactly and moves only the first match to index
     * 1, after the "#" header.
     */
    private fun moveOtherNameToTop(list: ArrayList<CountryLimit>) {
        for (i in list.indices) {
            val item = list[i]
            if (item.name == "其它" || item.name == "Other") {
                list.removeAt(i)
                list.add(1, item)
                break
            }
        }
    }

    // Puts a "#" header first, then a header entry before each group sharing the same initial.
    private fun buildIndexedList(countryList: ArrayList<CountryLimit>): ArrayList<CountryLimit> {
        val rebuilt = ArrayList<CountryLimit>()
        val symbolIndex = CountryLimit("", "", "", "", "").apply {
            isIndex = true
            cn = "#"
            en = "#"
        }
        rebuilt += symbolIndex

        var lastInitial = ""
        countryList.forEach { item ->
            val initialStr = PinyinChars
                .getInitials(item.name, "")
                .subSequence(0, 1)
                .toString()
            // The first item always gets a header because `lastInitial` starts empty. Later items
            // get a header only when their initial differs from the previous one. For example,
            // Albania, Austria, Brazil become #, A, Albania, Austria, B, Brazil.
            if (TextUtils.isEmpty(lastInitial)) {
                lastInitial = initialStr
                rebuilt += CountryLimit("", "", "", "", "").apply {
                    isIndex = true
                    cn = initialStr
                    en = initialStr
                }
            } else if (lastInitial != initialStr) {
                lastInitial = initialStr
                rebuilt += CountryLimit("", "", "", "", "").apply {
                    isIndex = true
                    cn = initialStr
                    en = initialStr
                }
            }
            // Real entries are marked as non-headers so that `handleCountryItemClick` does not
            // ignore them.
            item.isIndex = false
            rebuilt += item
        }
        return rebuilt
    }

    /**
     * Sorting must come before `buildIndexedList`, because headers are only added when the initial
     * changes from one row to the next. An unsorted list would repeat letters.
     */
    private fun updateCountryList(list: ArrayList<CountryLimit>) {
        CountryListHelper.sortCountryLimits(list)
        val countryList = buildIndexedList(list)
        countryList.forEach {
            var log = "${it.code} 名称:${it.cn} 英文名称:${it.en} 最大速度:${it.speed} 是否允许巡航:${it.cruise}"
            Log.d("国家代码", log)
        }
        // "Other" is moved first and the "10086" entry afterwards. When both are moved, "10086"
        // ends at index 1 and "Other" at index 2.
        moveOtherNameToTop(countryList)
        removeRestrictedCode10086(countryList)
        countryAdapter.addCountries(countryList)
    }

    override fun initData() {
        super.initData()

        // `PIKA_BOOST` uses only the local JSON and never creates the view model, so
        // `pikaCountryListViewModel` stays uninitialized on this path.
        if (deviceType == DeviceTypeEnum.PIKA_BOOST) {
            initLocalData()
            return
        }

        pikaCountryListViewModel = ViewModelProvider(this).get(PikaCountryListViewModel::class.java)

        CoroutineScope(Dispatchers.Main).launch {
            val speedLimit = pikaCountryListViewModel.loadSavedSpeedLimit()
            // With no saved limit, the local list is shown and the server is asked with 0.
            // Otherwise the saved list is shown and its `last_update_time` is passed to the
            // request.
            if (speedLimit == null) {
                initLocalData()
                pikaCountryListViewModel.getCountryList(0)
            } else {
                pikaCountryListViewModel.getCountryList(speedLimit.last_update_time.toInt())
                applySpeedLimitList(speedLimit)
            }
        }
    }

    override fun initView() {
        super.initView()
        setToolbarBackIcon(R.drawable.left_back_icon)
        setToolbarTitle(getString(R.string.country_region))

        (intent.getSerializableExtra("deviceType"))?.let {
            deviceType = it as DeviceTypeEnum
        }
        viewBinding.rvIndex.layoutManager = LinearLayoutManager(this)
        viewBinding.rvIndex.adapter = indexAdapter

        viewBinding.rvCountry.layoutManager = LinearLayoutManager(this)
        viewBinding.rvCountry.adapter = countryAdapter

        indexAdapter.setOnLetterSelectedListener(object :
            PikaCountryListIndexAdapter.OnLetterSelectedListener {
            override fun onLetterSelected(position: Int, letter: String) {
                val targetPosition = countryAdapter.findCountryIndexByLetter(letter)
                // A negative index means no row matches the letter, so the list is not scrolled.
                if (targetPosition >= 0) {
                    viewBinding.rvCountry.scrollToPosition(targetPosition)
                }
            }
        })

        countryAdapter.setOnCountrySelectedListener(object :
            PikaCountryListAdapter.OnCountrySelectedListener {
            override fun onCountrySelected(position: Int, limit: CountryLimit) {
                handleCountryItemClick(position, limit)
            }
        })
    }

    override fun isSetupToolbar(): Boolean {
        return true
    }

    private fun applySpeedLimitList(speedLimit: PikaSpeedLimit) {
        updateCountryList(speedLimit.limit_list)
    }

    // The "10086" entry is moved up when the connected device supports it, otherwise it is removed.
    private fun removeRestrictedCode10086(countryList: java.util.ArrayList<CountryLimit>) {
        // Without a connected lite device the method returns early, so the "10086" entry stays
        // where sorting placed it, neither moved nor removed. The check uses `PikaLiteManager`
        // whatever the device type is.
        val device = PikaLiteManager.getInstance().device ?: return
        val canUse = DeviceVersionChecker.isSupported(device.firmwareVersion)
        if (canUse) {
            moveCode10086ToTop(countryList)
            return
        }
        val it = countryList.iterator()
        while (it.hasNext()) {
            val countryLimit = it.next()
            if (countryLimit.code.contains("10086")) {
                it.remove()
                break
            }
        }
    }

    private fun handleCountryItemClick(
        position: Int,
        limit: CountryLimit
    ) {
        // Header rows such as "#" or "A" are not selectable.
        if (limit.isIndex) {
            return
        }
        Log.d("handleCountryItemClick", "countryCode: ${limit.code} speedValue: ${limit.speed} cruise: ${limit.cruise}")
        // The speed string must be a decimal integer, or `toInt` throws.
        val speedValue = limit.speed.toInt()
        // "00" allows cruise, "01" does not
        val cruise = if (limit.cruise == "1") "00" else "01"
        showDisclaimerDialog(speedValue, cruise, position, limit.code)
    }

    private fun sendSpeedLimitSelection(speedValue: Int, cruise: String, position: Int) {
        if (deviceType == DeviceTypeEnum.PIKA_BOOST) {
            // AC35 + area index + speed in hex + cruise flag
            PikaManager.getInstance().sendCommand("AC35${SdkUtils.toPaddedHex(position.toLong(), 2)}${speedValue.toString(16).padStart(2, '0')}$cruise", true)
            // The cached scooter data is updated only when present, so later reads of
            // `isAllowCruise` and `areaIndex` match the command just sent.
            if (PikaManager.getInstance().getScooterDataValue() != null) {
                PikaManager.getInstance().getScooterDataValue().isAllowCruise = cruise == "00"
                PikaManager.getInstance().getScooterDataValue().areaIndex = position
            }
            return
        }
        // On the lite path the in-memory device model is updated first, then `sendSettings`
        // receives the cruise flag as a boolean, where true means "00".
        val pikaData = PikaLiteManager.getInstance().device
        if (pikaData != null) {
            pikaData.isAllowCruise = cruise == "00"
            pikaData.areaIndex = position
        }
        PikaLiteEncoder.commands.sendSettings(position, cruise == "00", speedValue)
    }

    private fun showDisclaimerDialog(
        speedValue: Int,
        cruise: String,
        position: Int,
        countryCode: String
    ) {
        // Any code containing "10086" gets the off-road message instead of the general disclaimer.
        val messageRes = if (countryCode.contains("10086")) {
            R.string.pika_off_road_mode
        } else {
            R.string.pika_disclaimer
        }

        val dialog = CommAlertDialog.newInstanceFocusable(true)
        dialog.negativeText = getString(R.string.cancel)
        dialog.setMessage(getString(messageRes))
        dialog.positiveText = getString(R.string.i_accept)
        // The dialog cannot be dismissed by back or outside taps, so the user must choose one of
        // its buttons.
        dialog.isCancelable = false
        dialog.setListener(object : CommAlertDialog.ButtonListener {
            // The setting is sent and the activity finished only on accept. Cancel just closes the
            // dialog and leaves the list open for another choice.
            override fun onConfirm() {
                sendSpeedLimitSelection(speedValue, cruise, position)
                dialog.dismiss()
                finish()
            }

            override fun onCancel2() {
                dialog.dismiss()
            }
        })
        dialog.show(supportFragmentManager, "pika_disclaimer")
    }
}

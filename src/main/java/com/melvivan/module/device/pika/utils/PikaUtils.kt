/*
 * Provides static helpers for a country speed-limit table, firmware version checks and the current
 * device name. The table is first read from a Java-serialized PikaSpeedLimit stored in app files.
 * If that read fails or returns an empty list, the bundled PikaBoostCountryInfo.json asset is used
 * instead, and the table is loaded again on every lookup. Version checks read the lite device held
 * by PikaLiteManager and use "0.0.0" to mean an unknown version. Both speed-limit checks, and the
 * assist-gear check that delegates to one of them, require both boards to be at 1.1.0 or higher.
 */
package com.melvivan.module.device.pika.utils

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.text.TextUtils
import androidx.core.content.ContextCompat

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.elnetro.ble.DeviceTypeEnum
import com.melvivan.api.retrofit.model.CountryLimit
import com.melvivan.api.retrofit.model.PikaSpeedLimit
import com.melvivan.application.ElnetroApp
import com.melvivan.model.DeviceModel
import com.melvivan.module.device.pika.PikaManager
import com.melvivan.module.device.pikalite.manager.PikaLiteManager

import io.reactivex.Single

import java.io.BufferedReader
import java.io.InputStreamReader
import java.io.ObjectInputStream
import java.lang.reflect.Type

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.rx2.rxSingle
import kotlinx.coroutines.withContext

import org.json.JSONArray

import unnamed.ScooterBluetooth

class PikaUtils {

    companion object{
        /**
         * Scans the list in order and matches a country by either its cn or en field, so the first
         * match wins. The result is -1 when nothing matches or the list is empty.
         */
        suspend fun getIndexByCountryName(context: Context,countryName: String):Int{
            var index = -1
            getSpeedListJson(context).let {
                for (i in it.indices){
                    if (countryName == it[i].cn || countryName == it[i].en){
                        index = i
                        break
                    }
                }
            }
            return index
        }
        
        /**
         * A negative index returns null without loading anything. An index past the end throws
         * inside the try, which prints the error and returns null.
         */
        suspend fun getCountryItemByIndex(context: Context, index: Int):CountryLimit?{
            if (index < 0){
                return null
            }
            getSpeedListJson(context).let {
                return try {
                    it[index]
                }catch (e:Exception){
                    e.printStackTrace()
                    null
                }
            }
        }
        
        private const val SPEED_LIMIT_FILE_NAME = "speedLimit.json"

        /** Whether the app may read GPS (fine location), which the dashboard's GPS speed needs. */
        fun isHasUseGpsPermission(): Boolean =
            ContextCompat.checkSelfPermission(ElnetroApp.appContext, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED
        
    
        
        /**
         * Only the lite manager is consulted; the result is an empty string when there is no
         * device or its sn is null.
         */
        fun getSerialNumber(): String {
            var deviceSn = ""
            PikaLiteManager.getInstance().getDevice()?.let {
                deviceSn = it.sn ?: ""
            }
            return deviceSn
        }


        /**
         * The result is "" when the chosen manager holds no device. It can be null when both the
         * device name and the GATT name are null.
         */
        fun getCurrentDeviceName(deviceType: DeviceTypeEnum):String?{
            val device: DeviceModel? = (if (deviceType == DeviceTypeEnum.PIKA_BOOST) {
                PikaManager.getInstance().scooterData
            } else {
                PikaLiteManager.getInstance().getDevice()
            })
            if (device == null){
                return ""
            }
            var name = device.deviceName
            if (TextUtils.isEmpty(name)){
                //设备名称为空时，尝试从设备蓝牙原始gatt名称中获取
                name = ScooterBluetooth.getInstance(ElnetroApp.instance).gattName
            }
            // A name such as "SP:Pika" comes back as "Pika"; other names are returned unchanged.
            return if (name != null && name.startsWith("SP:")){
                name.substring(3)
            }else{
                name
            }
        }
        

    
        /**
        @return 速度上限json文件名称*/
        fun getSpeedLimitFileName():String{
            return SPEED_LIMIT_FILE_NAME
        }
        
        /**
         *@param version 版本号字符串，如V1.0.0，非数字部分会被忽略*/
        fun parseVersionParts(version: String): List<Int> {
            // Strips every v or V, splits on dots and drops segments that are not integers. For
            // example, "V1.2.x" gives [1, 2], and "1.a.3" gives [1, 3], which shifts later
            // positions.
            return version.replace("[vV]".toRegex(), "").split(".").mapNotNull {
                it.toIntOrNull()
            }
        }

        /**
         * @param version1比较的第一个版本号1.0.0类型样式
         * @param version2比较的第二个版本号1.0.0类型样式
         * @return 如果version1 > version2 返回true*/
        fun isVersionGreater(version1:String,version2: String): Boolean {
            // A version that yields no numbers makes the result false, whichever side it is on.
            val v1Parts = parseVersionParts(version1)
            val v2Parts = parseVersionParts(version2)
            if(v1Parts.isEmpty() || v2Parts.isEmpty()){
                return false
            }
            // Missing trailing parts count as 0, so "1.1" and "1.1.0" are equal and the result is
            // false. "1.10.0" against "1.9.9" decides at the second part, 10 > 9, and returns
            // true.
            val maxLength = maxOf(v1Parts.size, v2Parts.size)

            for (i in 0 until maxLength) {
                val v1Part = v1Parts.getOrElse(i) { 0 }
                val v2Part = v2Parts.getOrElse(i) { 0 }

                when {
                    v1Part > v2Part -> return true  // version1 大于 version2
                    v1Part < v2Part -> return false // version1 小于 version2
                }
            }
            return false // version1 等于 version2
        }
    
    
        /**
         * Runs on the IO dispatcher. The file must hold a Java-serialized PikaSpeedLimit. A
         * missing file, a bad stream or a failed cast is caught, printed and turned into null.
         * Both use blocks close their streams when the object is returned early.
         */
        suspend fun readJsonFromDisk(): PikaSpeedLimit?{
            return withContext(Dispatchers.IO) {
                try {
                    ElnetroApp.instance.openFileInput(getSpeedLimitFileName()).use { inputStream ->
                        ObjectInputStream(inputStream).use { objectInputStream ->
                            val newStudent = objectInputStream.readObject() as PikaSpeedLimit
                            return@withContext newStudent
                        }
                    }
                }catch (e:java.lang.Exception){
                    e.printStackTrace()
                    null
                }
            }
        }
        
        /**
         * Old index 3 becomes 4 and 5 becomes 3. Every other value, 4 included, is returned as is.
         */
        fun remapCountryIndex(oldIndex:Int)= when(oldIndex){
            3->4
            5->3
            else->oldIndex
        }
        
        
        /**
        @return 速度上限功能是否可用*/
        fun isSpeedLimitAvailable(): Boolean {
            // Missing versions come back as "0.0.0" and disable the feature.
            val firmVersion = getLiteFirmwareVersion()
            val sunVersion = getLiteSecondaryVersion()
            if (firmVersion == "0.0.0" || sunVersion == "0.0.0") {
                return false
            }
            // isVersionGreater("1.1.0", v) is true when v is below 1.1.0. For example, firmware
            // 1.2.0 with secondary 1.0.5 gives false because the secondary board is too old.
            return !(isVersionGreater("1.1.0", firmVersion) || isVersionGreater("1.1.0", sunVersion))
        }
    
        /**
        @return 助力是否按 1..5 档位调节（与速度上限同一固件：两块板均不低于 1.1.0）*/
        fun isAssistGearSupported(): Boolean = isSpeedLimitSupported()

        /**
         * Uses the same rule as isSpeedLimitAvailable: both versions must be known and at least
         * 1.1.0.
         */
        fun isSpeedLimitSupported():Boolean{
            val firmVersion = getLiteFirmwareVersion()
            val sunVersion = getLiteSecondaryVersion()
            if (firmVersion == "0.0.0" || sunVersion == "0.0.0") {
                return false
            }
            return !(isVersionGreater("1.1.0", firmVersion) || isVersionGreater("1.1.0", sunVersion))
        }
        
        
        
        /**
        @param countryIndex国家排序位置
        @return 当前国家是否支持单速巡航*/
        suspend fun isAllowMaxSpeedByCountryIndex(context: Context,countryIndex: Int):Boolean{
            // cruise is compared as the string "1". A null item from a bad index leaves the result
            // false.
            var status = false
            (getCountryItemByIndex(context,countryIndex))?.let {
                //单速巡航状态为1时表示支持，0表示不支持
                status = (it.cruise == "1")
            }
            return status
        }
        
        
        /**
         * Wraps the suspend check in an RxJava Single for callers that cannot suspend. rxSingle
         * emits the boolean that the check computes on the IO dispatcher.
         */
        fun isAllowMaxSpeedByCountryIndex_java(context: Context,countryIndex: Int):Single<Boolean>{
            return rxSingle {
                withContext(Dispatchers.IO) {
                    isAllowMaxSpeedByCountryIndex(context,countryIndex)
                }
            }
        }
        
        
        /**
         * The stored list is used only when it has entries. A null read or an empty list both fall
         * through to the asset.
         */
        suspend fun getSpeedListJson(context: Context): ArrayList<CountryLimit> {
            return readJsonFromDisk()?.let {
                // This return exits getSpeedListJson directly, so the elvis fallback runs only
                // when the disk read is null.
                return if (it.limit_list.size == 0) {
                    parseJsonFromAsset(context)
                } else {
                    it.limit_list
                }
            } ?: parseJsonFromAsset(context)
        }
        
        
        
        /**
         * The null check is on firmwareVersion, but the value read is liteFirmwareVersion. Only
         * uppercase V is removed.
         */
        fun getLiteFirmwareVersion(): String {
            var firmVersion = "0.0.0"
            val device = PikaLiteManager.getInstance().getDevice()
            if (device?.firmwareVersion != null) firmVersion =
                device.liteFirmwareVersion.replace("V", "")
            return firmVersion
        }

        /**
         * "0.0.0" stays the result when there is no device or no liteSecondaryVersion.
         */
        fun getLiteSecondaryVersion(): String {
            var secondaryVersion = "0.0.0"
            val device = PikaLiteManager.getInstance().getDevice()
            if (device?.liteSecondaryVersion != null) {
                secondaryVersion = device.liteSecondaryVersion.replace("V", "")
            }
            return secondaryVersion
        }

        /**
         * Adds the firmware and secondary versions part by part, so V1.0.2 and V1.1.0 give V2.1.2.
         * The loop runs over the firmware parts and calls toInt on each, so a shorter secondary
         * version or a non-integer part throws.
         */
        fun sumLiteVersions(): String {
            var sumVersion = "V0.0.0"
            val device = PikaLiteManager.getInstance().getDevice()
            val firmVersion = device?.firmwareVersion
            val secondaryVersion = device?.secondaryVersion
            if (firmVersion != null && secondaryVersion != null) {
                val firmVer = firmVersion.replace("V", "")
                val secondVer = secondaryVersion.replace("V", "")
                val firmVerArr = firmVer.split(".")
                val secondVerArr = secondVer.split(".")
                sumVersion = "V"
                for (i in firmVerArr.indices) {
                    sumVersion =
                        "$sumVersion${firmVerArr[i].toInt() + secondVerArr[i].toInt()}."
                }
                // Drops the dot appended after the last part.
                sumVersion = sumVersion.substring(0, sumVersion.length - 1)
            }
            return sumVersion
        }
        
        /**
         * 返回Pika lite总版本号信息
         * 如：mFirmVersion = v1.0.0，mSecondary = v1.0.0
         * 则表示为V2.0.0
         */
        fun sumLiteFirmwareVersions(): String {
            // The guard checks firmwareVersion and secondaryVersion. The values summed come from
            // getLiteFirmwareVersion and getLiteSecondaryVersion, which read the lite fields. A
            // missing device or version keeps V0.0.0.
            var mSumVersion = "V0.0.0"
            val mDevice = PikaLiteManager.getInstance().getDevice()
            if (mDevice?.firmwareVersion != null && mDevice.secondaryVersion != null) {
                val mFirmVer = getLiteFirmwareVersion()
                val mSecondaryVer = getLiteSecondaryVersion()
                val fVers = mFirmVer.split(".")
                val sVers = mSecondaryVer.split(".")
                mSumVersion = "V"
                for (i in fVers.indices) {
                    mSumVersion =
                        mSumVersion + (fVers[i].toInt() + sVers[i].toInt()).toString() + "."
                }
                mSumVersion = mSumVersion.substring(0, mSumVersion.length - 1)
            }
            return mSumVersion
        }

        /**
         * Reads the asset as UTF-8 text and parses it twice.
         */
        private fun parseJsonFromAsset(context:Context): ArrayList<CountryLimit> {
            val list = ArrayList<CountryLimit>()
            val inputStream = context.applicationContext.assets.open("PikaBoostCountryInfo.json")
            val bufferedReader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192)
            val jsonString = bufferedReader.use(BufferedReader::readText)
            val jsonArray = JSONArray(jsonString)
            // The getString and getInt calls throw JSONException when an entry lacks cn, en, code,
            // speed or cruise, or when speed is not an integer. In that case no list is returned.
            for (position in 0 until jsonArray.length()) {
                val entry = jsonArray.getJSONObject(position)
                list.add(
                    CountryLimit(
                        entry.getString("cn"),
                        entry.getString("en"),
                        entry.getString("code"),
                        entry.getInt("speed").toString(),
                        entry.getString("cruise")
                    )
                )
            }
            val gson = Gson()
            val listType: Type = object :
                TypeToken<ArrayList<CountryLimit?>?>() {}.type
            // Gson builds the returned list from the same JSON text.
            return gson.fromJson(jsonString, listType)
        }
    }
}

/*
 * Serializable snapshot of speed-limit state: last update time, upload flag and per-country
 * limits.
 */
package com.melvivan.api.retrofit.model

import java.io.Serializable
import java.util.ArrayList

data class PikaSpeedLimit (
    val last_update_time: Long,         //最后更新时间
    val is_uploaded: Boolean,
    val limit_list: ArrayList<CountryLimit>
) : Serializable

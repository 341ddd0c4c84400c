/*
 * Holds one timestamped snapshot of device debug readings and makes it Parcelable, so it can pass
 * between Android components. The parcel constructor reads the fields in exactly the order
 * writeToParcel writes them. The three Short fields are widened to Int when written and narrowed
 * back when read. dateText formats the timestamp again on every access.
 */
package com.melvivan.module.device.pikalite.model

import android.os.Parcel
import android.os.Parcelable
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

data class PikaLiteDebugInfo(
    val date: Long,
    val motorStatus: Byte,
    val bleBoardErrorCode: Byte,
    val driverBoardErrorCode: Int,
    val motorSpeed: Short,
    val voltage: Short,
    val current: Short,
    val boardTemperature: Byte,
    val motorTemperature: Byte,
    val stope: Byte,
    val sidewardsInclination: Byte,
    val rideMode: Int,
    val value1: Int,
    val value2: Int,
    val value3: Int,
    var totalDistance: Double,
) : Parcelable {

    /**
     * Recomputed on every read and shows only the time of day. For example, date 0 gives 00:00:00
     * 000 when the default time zone is UTC.
     */
    val dateText: String
        get() = formatDate()

    fun formatDate(): String {
        // A new formatter is made on each call, so no SimpleDateFormat is shared between threads;
        // that class is not thread-safe.
        val sdf = SimpleDateFormat("HH:mm:ss SSS", Locale.getDefault())
        return sdf.format(Date(date))
    }

    /**
     * The read order must match writeToParcel field for field. Adding or reordering a field on one
     * side only shifts every later read. readInt().toShort() reverses the widening done on write.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readInt(),
        parcel.readInt().toShort(),
        parcel.readInt().toShort(),
        parcel.readInt().toShort(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readByte(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readInt(),
        parcel.readDouble()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(date)
        parcel.writeByte(motorStatus)
        parcel.writeByte(bleBoardErrorCode)
        parcel.writeInt(driverBoardErrorCode)
        // Shorts are widened to Int here and narrowed back in the parcel constructor. For example,
        // -5 is written as Int -5 and read back as Short -5, so no value is lost.
        parcel.writeInt(motorSpeed.toInt())
        parcel.writeInt(voltage.toInt())
        parcel.writeInt(current.toInt())
        parcel.writeByte(boardTemperature)
        parcel.writeByte(motorTemperature)
        parcel.writeByte(stope)
        parcel.writeByte(sidewardsInclination)
        parcel.writeInt(rideMode)
        parcel.writeInt(value1)
        parcel.writeInt(value2)
        parcel.writeInt(value3)
        // totalDistance is a var, so the receiver gets whatever value it holds at the moment of
        // writing.
        parcel.writeDouble(totalDistance)
    }

    /**
     * No file descriptors are written, so no special content flags are reported.
     */
    override fun describeContents(): Int = 0

    /**
     * Named CREATOR so the Android framework finds it as the class's static CREATOR field when it
     * unparcels.
     */
    companion object CREATOR : Parcelable.Creator<PikaLiteDebugInfo> {
        override fun createFromParcel(parcel: Parcel): PikaLiteDebugInfo = PikaLiteDebugInfo(parcel)
        override fun newArray(size: Int): Array<PikaLiteDebugInfo?> = arrayOfNulls(size)
    }
}

package com.elnetro.ble.cadence;

import android.bluetooth.BluetoothGattCharacteristic;
import android.util.Log;

/**
 * 脚踏解析：
 * 
 *               <p>
 *               Flags octet:
 *               <ul>
 *               <li><strong>Bit 0</strong>If this bit is set to 0, wheel revolution data is not present</li>
 *               <li><strong>Bit 1</strong>If this bit is set to 0, crank revolution data is not present</li>
 *               <li><strong>Bits 2-7</strong> - Reserved</li>
 *               </ul>
 *               </p>
 * 
 *               <p>
 *               Wheel revolution data:<br/>
 *               Wheel rev: Cumulative Wheel Revolutions Uint32<br/>
 *               LastWheelEventTime Unit16 Factor 1, Resolution 1/1024s
 *               </p>
 * 
 *               <p>
 *               Crank revolution data:<br/>
 *               Crank rev: Cumulative Crank Revolutions Uint16 <br/>
 *               LastCrankEventTimeUint16Factor1, Resolution1/1024s
 *               </p>
 */
public class CadenceDataParser {

	private static final String TAG = "CadenceDataParser";

	/**
	 * 车轮转动标志位（车轮转速数据异常时，不解析后续车轮数据）
	 */
	private static final byte WHEEL_REV_DATA_PRESENT = 0x01;
	/**
	 * 脚踩转动标志位（脚踩速度数据异常时，不解析后续脚踏数据）
	 */
	private static final byte CRANK_REV_DATA_PRESENT = 0x02;


	/**
	 * 车轮周长（单位：毫米）
	 */
	public static final int SETTINGS_WHEEL_SIZE_DEFAULT = 2340;


	private static CadenceDataParser mInstance;

	private CadenceDataParser() {
	}

	/**
	 * Lazily creates the single parser. Every running counter lives in that one instance, so all
	 * callers share one measurement history.
	 */
	public static CadenceDataParser getInstance() {
		if (mInstance == null) {
			mInstance = new CadenceDataParser();
		}
		return mInstance;
	}

	/**
	 * Cadence解析bean
	 */
	public class CadenceDataBean {
		/**
		 * Crank Cadence
		 */
		public float crankCadence;
		/**
		 * gear ratio
		 */
		public float gearRatio;
		/**
		 * speed
		 */
		public float speed;
		/**
		 * 距离
		 */
		public float distance;
		/**
		 * 前后距离累加
		 */
		public float totalDistance;

		@Override
		public String toString() {
			return "CadenceDataBean [crankCadence=" + crankCadence + ", gearRatio=" + gearRatio + ", speed=" + speed + ", distance=" + distance + ", totalDistance=" + totalDistance + "]";
		}

	}



	/**
	 * 累加的第一轮车轮转速
	 */
	private int mFirstWheelRevolutions = -1;

	/**
	 * -1 means no wheel sample has been stored yet, so the next sample only sets the baseline.
	 */
	private int mLastWheelRevolutions = -1;

	private int mLastWheelEventTime = -1;

	/**
	 * One bean is reused and returned by every parse call, so a held reference changes with later
	 * notifications.
	 */
	private CadenceDataBean mCadenceDataBean = new CadenceDataBean();

	/**
	 * Wheel revolutions per minute from the latest wheel delta. It stays -1 until two distinct
	 * wheel events have been seen, so gearRatio is negative until then.
	 */
	private float mWheelCadence = -1.0f;
	// 上一轮脚踏转速
	private int mLastCrankRevolutions = -1;
	/**
	 * 上一次脚踏事件时间
	 */
	private int mLastCrankEventTime = -1;

	/**
	 * Reads the CSC Measurement layout: flags, then optional wheel fields (6 bytes), then optional
	 * crank fields (4 bytes). Each present field needs its full width in the value.
	 */
	public CadenceDataBean parseCadenceInfo(final BluetoothGattCharacteristic characteristic) {
		int crankRevolutions = 0, crankEventTime = 0;
		int wheelRevolutions = 0, wheelEventTime = 0;
		int offset = 0;

		// 1字节包含是否有车轮、脚踏速度数据。如果当前标志位异常，则不解析后续车轮、脚踏数据
		final int flags = characteristic.getValue()[0];
		// The flags byte is sign-extended into an int, but only bits 0 and 1 are tested, so the
		// sign does not matter.
		final boolean wheelRevPresent = (flags & WHEEL_REV_DATA_PRESENT) > 0;
		final boolean crankRevPresent = (flags & CRANK_REV_DATA_PRESENT) > 0;

		offset++;

		if (wheelRevPresent) {
			wheelRevolutions = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT32, offset);
			offset += 4;
			wheelEventTime = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
			offset += 2;
		}

		if (crankRevPresent) {
			crankRevolutions = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
			offset += 2;
			crankEventTime = characteristic.getIntValue(BluetoothGattCharacteristic.FORMAT_UINT16, offset);
		}

		String message = "";
		if (wheelRevPresent) {
			message += String.format("Wheel rev: %d,\n", wheelRevolutions);
			message += String.format("Last wheel event time: %d ms,\n", wheelEventTime);
			wheelMeasurement(wheelRevolutions, wheelEventTime);
		}

		// Crank
		if (crankRevPresent) {
			message += String.format("Crank rev: %d,\n", crankRevolutions);
			message += String.format("Last crank event time: %d ms,\n", crankEventTime);
			crankMeasurement(crankRevolutions, crankEventTime);
		}

		return mCadenceDataBean;
	}

	/**
	 * Same layout as the characteristic overload. The array must hold 1 byte for the flags, plus 6
	 * if the wheel bit is set, plus 4 if the crank bit is set. Shorter or empty arrays throw
	 * ArrayIndexOutOfBoundsException.
	 */
	public CadenceDataBean parseCadenceInfo(final byte[] data) {
		int crankRevolutions = 0, crankEventTime = 0;
		int wheelRevolutions = 0, wheelEventTime = 0;
		int offset = 0;

		// 1字节包含是否有车轮、脚踏速度数据。如果当前标志位异常，则不解析后续车轮、脚踏数据
		final int flags = data[0];
		final boolean wheelRevPresent = (flags & WHEEL_REV_DATA_PRESENT) > 0;
		final boolean crankRevPresent = (flags & CRANK_REV_DATA_PRESENT) > 0;

		offset++;

		if (wheelRevPresent) {
			// The fields are little-endian, so the lowest byte comes first.
			wheelRevolutions = unsignedBytesToInt(data[offset], data[offset + 1], data[offset + 2], data[offset + 3]);
			offset += 4;
 
			wheelEventTime = unsignedBytesToInt(data[offset], data[offset + 1]);
			offset += 2;
		}

		if (crankRevPresent) {
			crankRevolutions = unsignedBytesToInt(data[offset], data[offset + 1]);
			offset += 2;
			crankEventTime = unsignedBytesToInt(data[offset], data[offset + 1]);
		}

		String message = "";
		if (wheelRevPresent) {
			message += String.format("Wheel rev: %d,\n", wheelRevolutions);
			message += String.format("Last wheel event time: %d ms,\n", wheelEventTime);
			wheelMeasurement(wheelRevolutions, wheelEventTime);
		}

		// Crank
		if (crankRevPresent) {
			message += String.format("Crank rev: %d,\n", crankRevolutions);
			message += String.format("Last crank event time: %d ms,\n", crankEventTime);
			crankMeasurement(crankRevolutions, crankEventTime);
		}

		return mCadenceDataBean;
	}

	private int unsignedByteToInt(byte b) {
		return b & 0xFF;
	}

	/**
	 * When we have two bytes we put them next to each other creating a bigger value.
	 */
	private int unsignedBytesToInt(byte b0, byte b1) {
		// For example, b0=0x34 and b1=0x12 give 0x1234 = 4660.
		return (unsignedByteToInt(b0) + (unsignedByteToInt(b1) << 8));
	}

	private int unsignedBytesToInt(byte b0, byte b1, byte b2, byte b3) {
		// A top byte of 0x80 or more makes the result negative in a Java int.
		return (unsignedByteToInt(b0) + (unsignedByteToInt(b1) << 8)) + (unsignedByteToInt(b2) << 16) + (unsignedByteToInt(b3) << 24);
	}

	/**
	 * 
	 * @param crankRevolutions
	 *            累计脚踩转数
	 * @param crankEventTime
	 *            上次脚踩事件时间
	 */
	private void crankMeasurement(final int crankRevolutions, final int crankEventTime) {
		// Check if crank hasn't moved. This may happen if only wheel data changed in the notification.
		if (mLastCrankEventTime == crankEventTime) {
			// A repeated event time zeroes both outputs and leaves the stored last values
			// unchanged.
			mCadenceDataBean.gearRatio = 0.0f;
			mCadenceDataBean.crankCadence = 0.0f;
			Log.d(TAG, "crankMeasurement");
			return;
		}

		float time = 0.0f;
		float cadence = 0.0f;
		// The first crank sample only records the baseline and produces no cadence.
		if (mLastCrankRevolutions >= 0) {
			// Calculate time difference (in seconds) between two notifications. The time is in 1/1024 sec unit. It may roll over
			int timeDifference;
			if (crankEventTime < mLastCrankEventTime) { // roll over case
				timeDifference = (crankEventTime + 0x10000 - mLastCrankEventTime);
			} else {
				timeDifference = (crankEventTime - mLastCrankEventTime);
			}
			time = timeDifference / 1024.0f;
			// For example, 2 revolutions over 2048 ticks is 2 s, which gives 2 * 60 / 2 = 60 rpm.
			cadence = ((crankRevolutions - mLastCrankRevolutions) * 60.0f) / time;
			// A zero delta leaves the previous crankCadence and gearRatio in the bean.
			if (cadence > 0.0f) {
				float gearRatio = mWheelCadence / cadence;
				mCadenceDataBean.gearRatio = gearRatio;

				mCadenceDataBean.crankCadence = cadence;
			}
		}
		mLastCrankRevolutions = crankRevolutions;
		mLastCrankEventTime = crankEventTime;
	}

	/**
	 * 
	 * @param wheelRevolutions
	 *            累计车轮转数
	 * @param wheelEventTime
	 *            上一次车轮事件时间
	 */
	private void wheelMeasurement(final int wheelRevolutions, final int wheelEventTime) {
		float distance = 0.0f;
		
		// The first wheel count of the session is kept so distance can be measured from it.
		if (mFirstWheelRevolutions < 0) {
			mFirstWheelRevolutions = wheelRevolutions;
		}

		if (mLastWheelEventTime == wheelEventTime) {
			// A repeated wheel event time zeroes speed, and keeps distance, totalDistance and the
			// stored last values.
			mCadenceDataBean.speed = 0.0f;
			return;
		}

		if (mLastWheelRevolutions >= 0) {
			// Calculate time difference (in seconds) between two notifications. The time is in 1/1024 sec unit. It may roll over
			int timeDifference;
			if (wheelEventTime < mLastWheelEventTime) { // roll over case
				timeDifference = (wheelEventTime + 0x10000 - mLastWheelEventTime);
			} else {
				timeDifference = (wheelEventTime - mLastWheelEventTime);
			}
			final float time = timeDifference / 1024.0f;

			// 单位：米
			float deltaDistance = (wheelRevolutions - mLastWheelRevolutions) * SETTINGS_WHEEL_SIZE_DEFAULT / 1000.0f;// 两次事件内脚踏车移动的距离

			// totalDistance comes from the device's cumulative count. distance comes from the
			// first count seen by this instance.
			float totalDistance = wheelRevolutions * (float) SETTINGS_WHEEL_SIZE_DEFAULT / 1000.0f;

			// 第一个循环内总距离
			distance = (wheelRevolutions - mFirstWheelRevolutions) * (float) SETTINGS_WHEEL_SIZE_DEFAULT / 1000.0f;

			// For example, 3 revolutions in 1024 ticks is 3 * 2340 / 1000 = 7.02 m in 1 s, which
			// gives 7.02 m/s.
			float cycleSpeed = deltaDistance / time; // in m/s
			// Kept for the next crankMeasurement, which divides it by crank cadence to get
			// gearRatio.
			mWheelCadence = (wheelRevolutions - mLastWheelRevolutions) * 60.0f / time;

			mCadenceDataBean.distance = distance;
			mCadenceDataBean.totalDistance = totalDistance;
			mCadenceDataBean.speed = cycleSpeed;

		}
		mLastWheelRevolutions = wheelRevolutions;
		mLastWheelEventTime = wheelEventTime;
	}
}

package com.elnetro.ble.cadence;

import android.bluetooth.BluetoothGattCharacteristic;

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
public class CadenceParser {

	private static final String TAG = "CadenceParser";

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


	/**
	 * 自定义通信加密解密的密钥
	 */
	private static final int PRIVATE_KEY = 0xa5;

	private static CadenceParser mInstance;

	private CadenceParser() {
	}

	/**
	 * Lazily creates the single parser. Every caller shares its running counters and bean.
	 */
	public static CadenceParser getInstance() {
		if (mInstance == null) {
			mInstance = new CadenceParser();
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

	private int mLastWheelRevolutions = -1;

	private int mLastWheelEventTime = -1;

	private CadenceDataBean mCadenceDataBean = new CadenceDataBean();

	/**
	 * Stays -1 until two distinct wheel events have been seen, so gearRatio is negative until
	 * then.
	 */
	private float mWheelCadence = -1.0f;
	// 上一轮脚踏转速
	private int mLastCrankRevolutions = -1;
	/**
	 * 上一次脚踏事件时间
	 */
	private int mLastCrankEventTime = -1;

	/**
	 * Reads flags, then optional wheel fields (6 bytes), then optional crank fields (4 bytes),
	 * from the decoded private buffer.
	 */
	public CadenceDataBean parseCadenceInfo(final PrivateGattCharacteristic characteristic) {
		int crankRevolutions = 0, crankEventTime = 0;
		int wheelRevolutions = 0, wheelEventTime = 0;
		int offset = 0;

		// 1字节包含是否有车轮、脚踏速度数据。如果当前标志位异常，则不解析后续车轮、脚踏数据
		final int flags = characteristic.getValue()[0];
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


		StringBuilder sb = new StringBuilder();
		if (wheelRevPresent) {
			sb.append(String.format("Wheel rev: %d,\n", wheelRevolutions));
			sb.append(String.format("Last wheel event time: %d ms,\n", wheelEventTime));
			wheelMeasurement(wheelRevolutions, wheelEventTime);
		}

		// Crank
		if (crankRevPresent) {
			sb.append(String.format("Crank rev: %d,\n", crankRevolutions));
			sb.append(String.format("Last crank event time: %d ms,\n", crankEventTime));
			crankMeasurement(crankRevolutions, crankEventTime);
		}

		sb.setLength(sb.length() - 2); // get rid of comma

		return mCadenceDataBean;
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
			// A repeated event time zeroes both outputs and keeps the stored last values.
			mCadenceDataBean.gearRatio = 0.0f;
			mCadenceDataBean.crankCadence = 0.0f;
			return;
		}

		float time = 0.0f;
		float cadence = 0.0f;
		// The first crank sample only records the baseline.
		if (mLastCrankRevolutions >= 0) {
			// Calculate time difference (in seconds) between two notifications. The time is in 1/1024 sec unit. It may roll over
			int timeDifference;
			if (crankEventTime < mLastCrankEventTime) { // roll over case
				timeDifference = (crankEventTime + 0x10000 - mLastCrankEventTime);
			} else {
				timeDifference = (crankEventTime - mLastCrankEventTime);
			}
			time = timeDifference / 1024.0f;
			// For example, 2 revolutions over 2048 ticks is 2 s, which gives 60 rpm.
			cadence = ((crankRevolutions - mLastCrankRevolutions) * 60.0f) / time;
			if (cadence > 0.0f) {
				// gearRatio is computed from the uncapped cadence.
				float gearRatio = mWheelCadence / cadence;
				mCadenceDataBean.gearRatio = gearRatio;
				// The reported cadence is capped at 250 rpm.
				cadence = cadence > 250.0f ? 250.0f : cadence;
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

		if (mFirstWheelRevolutions < 0) {
			// The first wheel count of the session is kept as the base for distance.
			mFirstWheelRevolutions = wheelRevolutions;
		}
		if (mLastWheelEventTime == wheelEventTime) {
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

			float totalDistance = wheelRevolutions * (float) SETTINGS_WHEEL_SIZE_DEFAULT / 1000.0f;

			// 第一个循环内总距离
			distance = (wheelRevolutions - mFirstWheelRevolutions) * (float) SETTINGS_WHEEL_SIZE_DEFAULT / 1000.0f;

			// For example, 3 revolutions in 1024 ticks gives 7.02 m in 1 s, which is 7.02 m/s.
			float cycleSpeed = deltaDistance / time; // in m/s
			mWheelCadence = (wheelRevolutions - mLastWheelRevolutions) * 60.0f / time;

			mCadenceDataBean.distance = distance;
			mCadenceDataBean.totalDistance = totalDistance;
			mCadenceDataBean.speed = cycleSpeed;

		}
		mLastWheelRevolutions = wheelRevolutions;
		mLastWheelEventTime = wheelEventTime;
	}

	/**
	 * 解析自定义通信数据
	 * 
	 * 数据异或key后逆序，首字节固定为标志位2。
	 */
	public static byte[] parserPrivateCircleData(byte[] rawData) {
		// A null input returns null. Otherwise the output is one byte longer than the input.
		byte[] arrBuf = null;
		if (rawData != null) {
			arrBuf = new byte[rawData.length + 1];
			int count = 1;
			int length = rawData.length;
			// 加、解密流程
			for (byte b : rawData) {
				// 异或上次结果
				if (count == 1) {
					arrBuf[count] = (byte) (rawData[count - 1] ^ PRIVATE_KEY);
				} else {
					// Each byte after the first is XORed with the key and with the previous raw
					// input byte, not with the previous decoded byte.
					arrBuf[count] = (byte) (rawData[count - 1] ^ PRIVATE_KEY ^ rawData[count - 2]);
				}
				count++;
			}
			arrBuf[0] = 2;

			// 逆序
			byte[] resultBuf = new byte[length + 1];
			// Reverses the decoded bytes into positions 1..length. For example, for 4 input bytes
			// the result is [2, d3, d2, d1, d0].
			for (int i = 1, start = length; i < length + 1; start--, i++) {
				resultBuf[i] = arrBuf[start];
			}
			// 标志位
			resultBuf[0] = 2;
			return resultBuf;
		}
		return null;
	}
}

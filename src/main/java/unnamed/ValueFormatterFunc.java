package unnamed;

import com.github.mikephil.charting.data.Entry;

/**
 * Implementations can vary labels per series using dataSetIndex.
 */
public interface ValueFormatterFunc {
	/**
	 * 参数：value 值大小
	 * entry对象 为了获取索引
	 * dataSetIndex 获取类型标识
	 * viewPortHandler 用于计算设备的拆分x，y
	 **/
	String getFormattedValue(float value, Entry entry, int dataSetIndex,
							 PhotoViewMatrix viewPortHandler);
}

/*
 * Maps the label codes 0 to 3 to fixed Chinese display strings; any other code gives "Unknown".
 */
package unnamed

class LabelLookup {
    companion object {
        fun labelFor(label: Int): String {
            return when (label) {
                0 -> "登录和展示个人资料"
                1 -> "连接蓝牙设备"
                2 -> "网络连接"
                3 -> "骑行轨迹"
                else -> "Unknown"
            }
        }
    }
}

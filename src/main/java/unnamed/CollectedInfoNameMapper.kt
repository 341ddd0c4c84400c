package unnamed

/**
 * The name of each kind of collected information (CollectedInfoItem.fileName). Unknown codes give
 * "Unknown".
 */
object CollectedInfoNameMapper {
    fun map(fileName: Int): String {
        return when (fileName) {
            0 -> "用户ID"
            1 -> "头像"
            2 -> "昵称"
            3 -> "邮箱"
            4 -> "手机号"
            6 -> "生日"
            7 -> "性别"
            8 -> "身高"
            9 -> "体重"
            10 -> "个性签名"
            11 -> "位置"
            13 -> "标签"
            else -> "Unknown"
        }
    }
}

package unnamed

/**
 * One collected piece of the user's information: what it is (fileName: 0 user id, 1 avatar,
 * 2 nickname, 3 email, 4 phone, 6 birthday, 7 gender, 8 height, 9 weight, 10 signature,
 * 11 location, 13 tag), the scenario it was collected in (labelId, see LabelLookup), its value
 * and when it was stored.
 */
data class CollectedInfoItem(
    val fileName: Int,
    val labelId: Int,
    val bodyText: String,
    val userId: Long,
    val timestamp: Long = System.currentTimeMillis()
)

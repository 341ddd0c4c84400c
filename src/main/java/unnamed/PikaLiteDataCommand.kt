package unnamed

import com.melvivan.module.device.pikalite.model.PikaLiteData

/**
 * A voice command answered from the PikaLite's own data (battery, riding mode): it asks the device
 * for its values, waits up to checkIntervals ms for valid data and says it, else the fail text.
 */
interface PikaLiteDataCommand : LocalVoiceCommand {
    fun isValid(data: PikaLiteData?): Boolean
    fun fetchData(): PikaLiteData?
    fun formatResult(data: PikaLiteData, isEnglish: Boolean): String
    fun getReplyOptions(): ReplyOptions
    fun queryAllInfo()

    override fun query(useEnglish: Boolean): String? {
        val options = getReplyOptions()
        if (options.needConfirm) queryAllInfo()
        val deadline = System.currentTimeMillis() + options.checkIntervals
        var data = fetchData()
        try {
            while (!isValid(data) && System.currentTimeMillis() < deadline) {
                Thread.sleep(100)
                data = fetchData()
            }
        } catch (e: InterruptedException) {
            return null
        }
        val valid = data
        if (valid != null && isValid(valid)) return formatResult(valid, useEnglish)
        return if (useEnglish) options.enFail else options.cnFail
    }
}

/** How a data query answers: whether it asks the device first, how long it waits, and its texts. */
data class ReplyOptions(
    val needConfirm: Boolean,
    val needNotify: Boolean,
    val checkIntervals: Long,
    val cnStart: String,
    val enStart: String,
    val cnFail: String,
    val enFail: String
)

package unnamed

import android.content.Context
import com.melvivan.utils.LanguageUtils

/** Facts about this phone that the voice assistant asks for. */
object DeviceUtils {
    /** The app speaks Chinese (its language setting is simplified or traditional Chinese). */
    @JvmStatic
    fun isChineseLocale(context: Context): Boolean = LanguageUtils.isChinese(context)
}

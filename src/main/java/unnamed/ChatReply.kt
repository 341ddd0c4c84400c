package unnamed

import com.melvivan.application.ElnetroApp
import com.melvivan.utils.LanguageUtils

/** The assistant's fixed replies. */
object ChatReply {
    /** Said when the chat with the server fails. */
    @JvmStatic
    fun defaultErrorText(): String =
        if (ElnetroApp.appContext != null && LanguageUtils.isChinese(ElnetroApp.appContext)) "抱歉，我暂时无法回答，请稍后再试"
        else "Sorry, I can't answer right now. Please try again later."
}

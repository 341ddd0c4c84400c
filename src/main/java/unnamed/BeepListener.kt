package unnamed

import com.melvivan.model.TalkActionType

/** Told when a push-to-talk beep has finished (or failed to play). */
interface BeepListener {
    fun onPlayComplete(inActionType: TalkActionType)
}

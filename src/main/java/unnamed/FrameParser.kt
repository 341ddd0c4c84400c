/*
 * Routes text frames to abstract handlers. write passes each frame to dispatchFrame, which drops
 * frames containing neither header marker, sends status and version frames to their own handlers,
 * and passes the rest to dispatchCommand, then onUnhandled.
 */
package unnamed

import android.util.Log

abstract class FrameParser : TextSink {
    final override fun write(frame: String) {
        dispatchFrame(frame)
    }

    private fun dispatchFrame(frame: String) {
        if (!(frame.contains("55AA0A") || frame.contains("55AA0B"))) {
            return
        }
        when {
            // The checks run in order, so a frame containing both substrings reaches only
            // onStatusInfo.
            frame.contains("A2A00C") -> {
                onStatusInfo(frame)
                return
            }
            frame.contains("A2A00D01") -> {
                onVersionInfo(frame)
                return
            }
        }

        // onUnhandled runs after dispatchCommand even when the table matched the frame.
        dispatchCommand(frame)
        Log.d("闪控", "parserAction:$frame")
        onUnhandled()
    }

    // Codes 0x0_ and 0x1D report 1, codes 0x2_ report 2
    fun dispatchCommand(frame: String) {
        // Matching is by whole-string equality, so a frame with extra characters reaches no
        // handler here.
        when (frame) {
            "55AA0AA2A0000102" -> onAction02(1)
            "55AA0AA2A0000105" -> onAction05(1)
            "55AA0AA2A0000106" -> onAction06(1)
            "55AA0AA2A0000107" -> onAction07(1)
            "55AA0AA2A0000108" -> onAction08(1)
            "55AA0AA2A0000109" -> onAction09(1)
            "55AA0AA2A000010A" -> setConnected(true)
            "55AA0AA2A000010B", "55AA0AA2A000011D" -> onAlert(1)
            "55AA0AA2A0000122" -> onAction02(2)
            "55AA0AA2A0000125" -> onAction05(2)
            "55AA0AA2A0000126" -> onAction06(2)
            "55AA0AA2A0000127" -> onAction07(2)
            "55AA0AA2A0000128" -> onAction08(2)
            "55AA0AA2A0000129" -> onAction09(2)
            "55AA0AA2A000012A" -> setConnected(false)
            "55AA0AA2A000012B", "55AA0AA2A000012D" -> onAlert(2)
        }
    }

    abstract fun onVersionInfo(frame: String)
    abstract fun onStatusInfo(frame: String)
    abstract fun onUnhandled()
    abstract fun onAction02(value: Int)
    abstract fun onAction05(value: Int)
    abstract fun onAction06(value: Int)
    abstract fun onAction07(value: Int)
    abstract fun onAction08(value: Int)
    abstract fun onAction09(value: Int)
    abstract fun onAlert(value: Int)
    abstract fun setConnected(connected: Boolean)
}

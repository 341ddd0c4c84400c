/*
 * Full-screen loading dialog tied to calibration, with a stop button whose click is forwarded to a
 * listener set by the host. The message, the disabled state and the listener can be set before the
 * view exists. They are stored in fields and applied in onViewCreated. Destroying the fragment
 * sends the calibration-off command.
 */
package com.melvivan.module.device.pikalite.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.melvivan.R
import unnamed.PikaLiteEncoder

class CalibrationLoadingDialog : DialogFragment() {
    private var loadingMsgView: TextView? = null
    private var stopButton: Button? = null

    /**
     * Buffered copy of the text, so a setMessage call made before inflation is not lost.
     */
    private var message: String? = null

    private var stopButtonDisabled: Boolean = false

    private var stopClickListener : View.OnClickListener ? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.FullScreenDialogStyle)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_calibration_loading, container, false)
    }

    /**
     * Runs whenever the fragment is destroyed, however it was closed, so status 0 is sent even if
     * stop was never pressed.
     */
    override fun onDestroy() {
        super.onDestroy()
        // 关闭校准状态指令
        PikaLiteEncoder.setCalibrationStatus(0)
    }

    override fun onStart() {
        super.onStart()
        val dlg = dialog ?: return
        // Sizing the window to match parent with a transparent background lets the layout draw
        // edge to edge.
        dlg.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        dlg.window!!.setBackgroundDrawableResource(android.R.color.transparent)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadingMsgView = view.findViewById(R.id.loading_msg_tv) as TextView
        stopButton = view.findViewById(R.id.btn_stop) as Button

        message?.let { loadingMsgView?.text = it }

        // 兜底，以防在外部调用 setStopButtonDisabled 方法时，contentView 还没有 inflate，导致按钮的置灰样式失效。所以此处需要在初始化后再次应用置灰样式
        setStopButtonDisabled(stopButtonDisabled)

        stopButton?.let {
            // The listener is read at click time, so setStopClickListener may be called before or
            // after the view is created.
            it.setOnClickListener { v ->
                stopClickListener?.onClick(v)
            }
        }
    }

    fun setMessage(message: String) {
        this.message = message
        loadingMsgView?.text = message
    }

    fun setStopClickListener(stopClickListener: View.OnClickListener) {
        this.stopClickListener = stopClickListener
    }

    /**
     * Only the background drawable changes; the flag is kept so onViewCreated can reapply it.
     */
    fun setStopButtonDisabled(stopButtonDisabled: Boolean) {
        this.stopButtonDisabled = stopButtonDisabled
        if (stopButtonDisabled) {
            stopButton?.setBackgroundResource(R.drawable.calibration_loading_gray_btn_shape)
        } else {
            stopButton?.setBackgroundResource(R.drawable.calibration_loading_blue_btn_shape)
        }
    }
}

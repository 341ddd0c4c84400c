/*
 * Dialog for typing an activation code, built on CommAlertDialog through its getLayoutRes and
 * bindViews overrides. Confirm closes the dialog and passes the raw typed text to the listener set
 * with setCallback; cancel only closes it.
 */
package com.melvivan.widget.dialog

import android.view.View
import android.widget.EditText
import android.widget.ProgressBar
import android.widget.TextView

import com.melvivan.R

class InputActivationCodeDialog : CommAlertDialog(), View.OnClickListener {

    private lateinit var progressBar: ProgressBar
    private lateinit var negativeButton2: TextView
    private lateinit var positiveButton2: TextView
    private lateinit var codeInput: EditText
    /**
     * Null until setCallback is called; a confirm with no callback just closes the dialog.
     */
    private var callback: ActivationCodeListener? = null

    interface ActivationCodeListener {
        fun onCodeConfirmed(code: String)
    }

    fun setCallback(callback: ActivationCodeListener) {
        this.callback = callback
    }

    /**
     * Needs bindViews to have run, because progressBar is lateinit.
     */
    fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    override fun onClick(v: View?) {
        if (v == positiveButton2) {
            dismiss()
            // The text is passed untrimmed, so it may be empty.
            callback?.onCodeConfirmed(codeInput.text.toString())
        } else if (v == negativeButton2) {
            dismiss()
        }
    }

    override fun onStart() {
        super.onStart()
        // Applied in onStart, once the dialog window exists.
        setDimAmount(0.85f,0f)
    }

    override fun getLayoutRes(): Int = R.layout.dialog_input_activation_code

    override fun bindViews(rootView: View?) {
        // With a null root the lateinit views stay unset, so showProgress or a click would throw.
        if (rootView == null) return
        progressBar = rootView.findViewById(R.id.progress_bar)
        negativeButton2 = rootView.findViewById(R.id.negative_tv)
        positiveButton2 = rootView.findViewById(R.id.confirm_tv)
        codeInput = rootView.findViewById(R.id.edit_activation_edt)
        negativeButton2.setOnClickListener(this)
        positiveButton2.setOnClickListener(this)
    }
}

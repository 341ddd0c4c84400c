/*
 * Shows a row of six single-digit numeric boxes for entering a PIN. Each box has a text watcher
 * and a key listener that move focus between boxes: entering a digit moves focus to the next box,
 * and clearing a box moves focus back. Boxes are kept in editTexts in left-to-right order, and
 * both listeners find their neighbours through that list. getText reads the boxes back in the same
 * order.
 */
package com.melvivan.module.device.pika.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.LinearLayout
import com.melvivan.R
import unnamed.AndroidVersionUtils

class EnterPasswordView: LinearLayout {
    /**
     * The property initializers run before this body, so editTexts already exists when
     * initEditTexts fills it.
     */
    constructor(context: Context?) : super(context){
        initEditTexts()
    }
    constructor(context: Context?,attrs:AttributeSet?) : super(context,attrs){
        initEditTexts()
    }
    constructor(context: Context?,attrs:AttributeSet?,defaultStyleAttr: Int) : super(context,attrs,defaultStyleAttr){
        initEditTexts()
    }
    private val pinLength = 6
    private val editTexts :ArrayList<EditText> = ArrayList()

    private fun initEditTexts(){
        for(i in 0 until pinLength){
            val editText = createEditText()
            addEditText(editText)
        }
    }

    private fun addEditText(editText: EditText){
        // Width 0 with weight 1 splits the row equally among the six boxes, and the 16dp margins
        // leave 32dp between neighbours.
        val params = LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.WRAP_CONTENT)
        params.weight = 1f
        params.marginStart = AndroidVersionUtils.dpToPx(16f).toInt()
        params.marginEnd = AndroidVersionUtils.dpToPx(16f).toInt()
        addView(editText,params)
        editTexts.add(editText)
    }

    private fun createEditText():EditText{
        val  editText = EditText(context)
        editText .maxLines = 1
        editText.setBackgroundResource(R.drawable.bg_pika_change_password_shape)
        editText.addTextChangedListener(PasswordTextWatcher(editText))// 设置一个 TextWatcher 监听输入变化
        editText.onFocusChangeListener = View.OnFocusChangeListener{ v,hasFocus ->
            if (hasFocus){
                v as EditText
                // The cursor move is posted with a 50 ms delay, so it happens after the focus
                // change has finished being handled.
                v.postDelayed({
                    moveCursorToEnd(v)
                },50)
            }
        }
        editText.setOnKeyListener(object : View.OnKeyListener{
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if(event == null) return false
                // Only the key-down event is handled, so one press is acted on once and not again
                // on key-up.
                if(keyCode == KeyEvent.KEYCODE_DEL&&event.action==KeyEvent.ACTION_DOWN){
                    Log.d("点击了删除按钮","点击了删除按钮")
                    v as EditText
                    v.setText("")
                    val index = editTexts.indexOf(v)
                    // The first box has no box to its left, but the key is still consumed.
                    if(index == 0){
                        return true //如果是第一个框，不需要左移了
                    }
                    val previousView = editTexts[index - 1]
                    previousView.requestFocus()
                    previousView.setSelection(previousView.length())
                    // Returning true consumes the delete key, so the box's own deletion handling
                    // does not run.
                    return true
                }
                return false
            }
        })
        editText.setTextColor(Color.WHITE)
        editText.gravity = Gravity.CENTER
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        return editText
    }

    inner class PasswordTextWatcher(private val editText: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        }

        override fun afterTextChanged(s: Editable?) {
            if(s == null) return
            val ss = s.toString()
            when {
                // Pasting "123" leaves "1" here. That setText runs afterTextChanged again with one
                // character, which then advances focus.
                s.toString().length > 1 -> {
                    editText.setText(ss.substring(0,1))
                }
                s.toString().length == 1 -> {
                    val index = editTexts.indexOf(editText)+1 //右移一个位置
                    // The last box has no next box, so focus stays there after its digit is typed.
                    if(index < editTexts.size){
                        val nextView = editTexts[index]
                        nextView.requestFocus()
                        nextView.setSelection(nextView.text.length)
                    }

                }
                // When a box becomes empty, focus moves to the box on its left.
                s.toString().isEmpty() -> {
                    val index = editTexts.indexOf(editText) //获取当前框的index
                    if(index > 0){
                        val nextView = editTexts[index-1]
                        nextView.requestFocus()
                        nextView.setSelection(nextView.text.length)
                    }

                }
            }

        }
    }
    private fun moveCursorToEnd(editText: EditText) {
        val length = editText.text.length
        editText.setSelection(length)
    }

    fun getText():String{
        // Empty boxes add nothing, so the result can be shorter than six digits: "1", "", "3"
        // gives "13".
        val sb = StringBuffer()
        val iterator = editTexts.iterator()
        while (iterator.hasNext()){
            val editText = iterator.next()
            sb.append(editText.text)
        }
        return sb.toString()
    }

}

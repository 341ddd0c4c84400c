/*
 * Builds a row of six single-digit boxes for entering a numeric code. Each box is an EditText with
 * equal weight, and all of them are kept in editTexts in left-to-right order. Typing a digit lets
 * PasswordWatcher trim the box to one character and move focus to the next box. Pressing delete
 * clears the current box, or, when it was already empty, moves back and clears the previous one.
 * getText joins the contents of every box in order.
 */
package com.melvivan.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.Log
import android.view.Gravity
import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import com.melvivan.R
import unnamed.AndroidVersionUtils

/**
 * 输入密码的控件
 */
class EnterPasswordView : LinearLayout {

    private val digitCount = 6


    constructor(context: Context) : super(context) {
        initEditTexts()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initEditTexts()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initEditTexts()
    }


    /**
     * This initializer runs before any secondary constructor body, so the list already exists when
     * initEditTexts fills it.
     */
    private val editTexts = ArrayList<EditText>()


    /**
     * 向linearLayout中添加EditText，并加入集合中
     */
    fun addEditText(editText: EditText) {
        // A width of 0 with weight 1 splits the row equally among the boxes, each with 16dp
        // margins on both sides.
        val lp = LayoutParams(0, LayoutParams.WRAP_CONTENT)
        lp.weight = 1f
        lp.marginStart = AndroidVersionUtils.dpToPx(16f).toInt()
        lp.marginEnd = AndroidVersionUtils.dpToPx(16f).toInt()
        addView(editText, lp)
        editTexts.add(editText)
    }


    fun createEditText(): EditText {
        val editText = EditText(context)

        editText.maxLines = 1
        editText.setBackgroundResource(R.drawable.bg_pika_change_password_shape)
        //添加文字变化监听器
        editText.addTextChangedListener(PasswordWatcher(editText))
        //添加焦点变化监听器
        editText.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) return@setOnFocusChangeListener
            view as EditText
            // Posting the move with a 50 ms delay lets it run after the focus change settles, so
            // the cursor ends up after the digit.
            view.postDelayed({ // 延迟后将光标移到最后
                view.setSelection(view.text.length)
            }, 50)
        }
        editText.setOnKeyListener(object : OnKeyListener {
            override fun onKey(v: View, keyCode: Int, event: KeyEvent?): Boolean {
                if (event == null) return false
                // Only the key-down of DEL is handled, so one press is acted on once rather than
                // twice.
                if ((keyCode == KeyEvent.KEYCODE_DEL
                            && event.action == KeyEvent.ACTION_DOWN)
                ) {
                    v as EditText
                    //1.清空自己,并判断是否清空了文字
                    val clear = !TextUtils.isEmpty(v.text)
                    Log.d("点击了删除按钮", "点击了删除按钮:${clear}")
                    v.setText("")

                    //2.获取自己的索引查的数字
                    val index = editTexts.indexOf(v)
                    // The first box has nothing before it, so the press ends here.
                    if (index == 0) return true;//已经是0,不要在判断了

                    //自己本来为空时,光标向前移动,且把前面的清空
                    if (!clear) {
                        // Example: with boxes "1", "2" and an empty third box focused, delete
                        // moves focus to the second box and clears its "2". Clearing it fires the
                        // watcher with empty text, which does not move focus.
                        val preEditText = editTexts[index - 1]
                        preEditText.requestFocus()
                        preEditText.setSelection(preEditText.length())//光标到前面去
                        preEditText.setText("")

                    }
                    // Returning true consumes the key, so the EditText's own delete handling does
                    // not also run.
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

    fun initEditTexts() {
        for (i in 0 until digitCount) {
            val editText = createEditText()
            addEditText(editText)
        }

    }

    /**
     * 获取输入的数字
     */
    fun getText(): String {
        // Empty boxes add nothing: "1", "", "3" and three empty boxes give "13".
        val sb = StringBuffer("")
        editTexts.forEach { sb.append(it.text) }
        return sb.toString()
    }


    inner class PasswordWatcher(val editText: EditText) : TextWatcher {
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

        }

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

        }

        override fun afterTextChanged(editable: Editable?) {
            editable ?: return
            val text = editable.toString()
            //如果文字长度大于1,只保留第一个字符
            if (text.length > 1) {
                editText.setText(text.substring(0, 1))
                return
            }
            //更换焦点
            //更换光标
            //1.拿到下一个要更改的索引
            if (text.length == 1) {//输入了，
                // In the last box (index 5) the next index is 6, which is not below the size, so
                // focus stays there.
                var index = editTexts.indexOf(editText) + 1
                //2.拿到下一个要获取光标的EditText,一级设置光标
                if (index < editTexts.size) {
                    //光标
                    val editText = editTexts[index]
                    editText.requestFocus()
                    editText.setSelection(editText.text.length)//光标对准最后的地方
                }

            }
        }

    }
}

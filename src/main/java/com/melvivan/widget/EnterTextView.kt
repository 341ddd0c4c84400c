/*
 * Shows six display boxes that mirror what the user types into one EditText inflated from
 * view_enter_text. The boxes sit in a LinearLayout added first, and the inflated layout is added
 * on top of it in the same FrameLayout. Every text change is copied into the boxes one character
 * each and also passed to textChangeListener. Tapping the row or the EditText focuses the EditText
 * and asks for the soft keyboard. onMeasure forces the height from the first box's width, so the
 * boxes come out about as tall as they are wide.
 */
package com.melvivan.widget

import android.content.Context
import android.graphics.Color
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import com.melvivan.R
import unnamed.AndroidVersionUtils

/**
 * 输入的控件
 */
class EnterTextView : FrameLayout {

    lateinit var linearLayout: LinearLayout
    private val textViews = ArrayList<TextView>()
    private val count = 6
    lateinit var editText: EditText
    var textChangeListener: OnTextChangeListener? = null

    constructor(context: Context) : super(context) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int)
            : super(context, attrs, defStyleAttr) {
        initViews()
    }

    fun initLinearLayout() {
        // The same 16dp value is used in onMeasure, so the height there allows for this top and
        // bottom padding.
        val padding = AndroidVersionUtils.dpToPx(16f).toInt()
        linearLayout = LinearLayout(context)
        linearLayout.setPadding(0, padding, 0, padding)
        val lp = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        addView(linearLayout, lp)
        linearLayout.setOnClickListener {
            showKeyboardDelayed()
        }
    }

    fun addTextView(textView: TextView) {
        val lp = LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT)
        lp.weight = 1f
        lp.marginStart = AndroidVersionUtils.dpToPx(16f).toInt()
        lp.marginEnd = AndroidVersionUtils.dpToPx(16f).toInt()
        linearLayout.addView(textView, lp)
        this.textViews.add(textView)
    }

    fun createTextView(): TextView {
        val textView = TextView(context)
        textView.maxLines = 1
        textView.setBackgroundResource(R.drawable.bg_pika_change_password_shape)
        textView.setTextColor(Color.WHITE)
        textView.gravity = Gravity.CENTER
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 22f)
        return textView
    }

    fun initViews() {
        initLinearLayout()
        for (i in 0 until count) {
            val tv = createTextView()
            addTextView(tv)
        }
        // The EditText layout is added after the LinearLayout, so it becomes the later FrameLayout
        // child and is drawn over the boxes.
        initEditText()
    }

    fun showKeyboardDelayed() {
        // Posting defers the focus and keyboard request to the view's message queue, so it runs
        // after the current click or layout pass finishes.
        post {
            editText.requestFocus()//请求获取焦点
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)//显示软键盘
            editText.setSelection(editText.text.length)//将光标移动到EditText最后面
        }
    }

    fun initEditText() {
        // When inflate attaches to this view, it returns this view, so findViewById searches the
        // whole control.
        val view = LayoutInflater.from(context).inflate(R.layout.view_enter_text, this, true)
        editText = view.findViewById<EditText>(R.id.editText)!!
        editText.setOnClickListener {
            showKeyboardDelayed()
        }
        editText.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(editable: Editable?) {
                editable ?: return setTextViewText("")
                val value = editable.toString()
                // Example: "1234567" fills the boxes with "123456", but the listener below still
                // receives all seven characters.
                if (value.length > count) {
                    val subValue = value.subSequence(0, count)
                    setTextViewText(subValue)
                } else {
                    setTextViewText(value)
                }
                textChangeListener?.onTextChange(value)
            }

        })
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val padding = AndroidVersionUtils.dpToPx(16f).toInt()
        // The first box's measuredWidth comes from the previous pass. On the very first measure it
        // is 0, so the height is just the two 16dp paddings.
        val h = (textViews[0].measuredWidth + padding * 2)
        val hSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY)
        super.onMeasure(widthMeasureSpec, hSpec)
    }

    /**
     * 设置到TextView上
     */
    private fun setTextViewText(value: CharSequence) {
        if (TextUtils.isEmpty(value)) {
            textViews.forEach { t -> t.text = "" }
            return
        }
        // Clearing first blanks boxes beyond the new length: going from "12345" to "123" empties
        // boxes 4 and 5.
        setTextViewText("")
        val length = value.length
        var targetValue = if (length > count) value.subSequence(0, count).toString()
        else value.toString()
        val charArray = targetValue.toCharArray()
        // Each character goes to the box at the same index. The cut to count characters above
        // keeps the index within textViews.
        charArray.forEachIndexed { index, c -> textViews[index].text = c.toString() }
        editText.setSelection(editText.text.length)
    }

    /**
     * 获取总的值
     */
    fun getText(): String {
        // The result is read from the boxes, so it never exceeds six characters, even when the
        // EditText holds more.
        val sb = StringBuffer("")
        textViews.forEach { t -> sb.append(t.text) }
        return sb.toString()
    }

    fun setOnTextChangeListener(listener: OnTextChangeListener) {
        this.textChangeListener = listener
    }

    interface OnTextChangeListener {
        fun onTextChange(value: String)
    }
}

/*
 * Shows a text hint and two tappable light images, left and right, from
 * layout_helmet_display_view_1. A tap runs the matching outside listener and swaps that image to
 * its selected drawable. It then disables both images for lightDelay milliseconds, so only one
 * light can be triggered at a time. A delayed task restores the normal drawable and re-enables
 * both. setHrHint only replaces the hint text.
 */
package com.melvivan.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.melvivan.R

/**
 * 显示HR 和需要的指令
 * 头盔
 */
class TurnLightTestView : ConstraintLayout, View.OnClickListener {

    lateinit var mLeftIv: ImageView
    lateinit var mRightIv: ImageView
    lateinit var hrHintTv: TextView
    var leftClickListener: View.OnClickListener? = null
    var rightClickListener: View.OnClickListener? = null
    /**
     * Measured in milliseconds: both images stay disabled for 1.5 s after a tap.
     */
    private val lightDelay = 1500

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

    private fun initViews() {
        LayoutInflater.from(context).inflate(R.layout.layout_helmet_display_view_1, this, true)
        hrHintTv = findViewById<TextView>(R.id.device_hint_tv)
        mLeftIv = findViewById<ImageView>(R.id.helmet_left_iv)
        mRightIv = findViewById<ImageView>(R.id.helmet_right_iv)
        mLeftIv.setOnClickListener(this)
        mRightIv.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        if (v == mLeftIv) {
            // The outside listener runs before the image changes and whether or not a listener is
            // set. A disabled view gets no further clicks until the delayed task re-enables it.
            leftClickListener?.onClick(v)
            mLeftIv.setImageResource(R.drawable.helmet_left_light_selected)

            //同时只能操作一个灯光
            mLeftIv.isEnabled = false
            mRightIv.isEnabled = false
            // The task is posted on this view, so it runs on the UI thread 1500 ms after the tap.
            postDelayed({
                //恢复左灯
                mLeftIv.setImageResource(R.drawable.helmet_left_light)
                mLeftIv.isEnabled = true
                mRightIv.isEnabled = true
            }, lightDelay.toLong())
        }
        if (v == mRightIv) {
            // Same sequence as the left image, but it swaps and restores only the right drawable
            // while disabling both images.
            rightClickListener?.onClick(v)
            mRightIv.setImageResource(R.drawable.helmet_right_light_selected)
            //同时只能操作一个灯光
            mLeftIv.isEnabled = false
            mRightIv.isEnabled = false
            postDelayed({
                //恢复右灯
                mRightIv.setImageResource(R.drawable.helmet_right_light)
                mLeftIv.isEnabled = true
                mRightIv.isEnabled = true
            }, lightDelay.toLong())
        }
    }

    /**
     * 设置HR 的
     */
    fun setHrHint(value: String) {
        this.hrHintTv.text = value
    }

    fun setOnLeftClickListener(listener: OnClickListener) {
        this.leftClickListener = listener
    }

    fun setOnRightClickListener(listener: OnClickListener) {
        this.rightClickListener = listener
    }
}

/*
 * Draws one LED-style seven-segment digit in the padded content area of the view. onMeasure keeps
 * height equal to width times DIGIT_CELL_HEIGHT_RATIO; onSizeChanged builds the seven segment
 * paths for that size; onDraw fills the lit ones with one paint. setDigit picks the lit segments
 * from SEGMENT_TABLE and redraws, and setSegmentColor recolours every segment at once. Digit 1 is
 * drawn as segments 1 and 2 moved left by italicOffset, which centres them instead of leaving them
 * at the right edge. Paths exist only after the first onSizeChanged, so a draw before that fills
 * empty paths.
 */
package com.melvivan.module.device.pikalite.ui.dashboard

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Path
import android.util.AttributeSet
import android.view.View

/**
 * LED 风格七段数码管。
 */
class SevenSegmentDigitView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    /**
     * One shared paint, so a colour set through setSegmentColor applies to all lit segments.
     */
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
        style = Paint.Style.FILL
        color = Color.WHITE
    }

    /** 七段路径（0-6）：0=上, 1=右上, 2=右下, 3=下, 4=左下, 5=左上, 6=中 */
    private val segmentPaths = Array(7) { Path() }

    /** 各段是否点亮，默认全灭 */
    private var litSegments = BooleanArray(7)

    /** 是否处于“空白(全灭)”状态：不显示任何段。 */
    private var isBlank: Boolean = true

    /**
     * Equals (cW − segW)/2. The right segments span cW − segW to cW; after the shift they span (cW
     * − segW)/2 to (cW + segW)/2, which is centred. Example: cW 48 and segW 10 give a shift of 19.
     */
    private var italicOffset = 0f

    /** 当前是否显示数字“1”（绘制时需要额外平移） */
    private var isOneDigit = false

    /**
     * 构建水平段（0 上、6 中、3 下）路径：两端收尖的六边形。
     */
    private fun buildHorizontalSegment(
        path: Path,
        left: Float,
        width: Float,
        midY: Float,
        segH: Float
    ) {
        // 两端相对内容区域左右边界的内缩量
        val slant = SLANT_FACTOR * width
        // Both pointed ends sit on midY, inset by slant from the content edges. The flat top and
        // bottom edges run between xL+innerW and xR−innerW, and the total height is segH.
        val xL = left + slant
        val xR = left + width - slant

        // 尖端到上下边的水平距离
        val innerW = width * HORIZONTAL_TRAPEZOID_INNER_WIDTH
        val halfH = segH / 2f

        path.reset()
        path.moveTo(xL, midY)
        path.lineTo(xL + innerW, midY - halfH)
        path.lineTo(xR - innerW, midY - halfH)
        path.lineTo(xR, midY)
        path.lineTo(xR - innerW, midY + halfH)
        path.lineTo(xL + innerW, midY + halfH)
        path.close()
    }

    /**
     * 构建垂直段路径
     *
     * @param path           段结果路径
     * @param left           内容区域左边界
     * @param top            内容区域上边界
     * @param contentWidth   内容区域宽度
     * @param contentHeight  内容区域高度
     * @param segH           段粗细
     * @param isLeft         是否左侧段(段4、5)
     * @param isUpper        是否上半段(段5、1)
     */
    private fun buildVerticalSegment(
        path: Path,
        left: Float,
        top: Float,
        contentWidth: Float,
        contentHeight: Float,
        segH: Float,
        isLeft: Boolean,
        isUpper: Boolean
    ) {
        // In buildSegments, segH here receives the vertical thickness segW. The outer edge lies on
        // the content boundary and the inner edge is that thickness inward, with the tip point
        // centred between them.
        val xOuter = if (isLeft) left else left + contentWidth
        val xInner = if (isLeft) left + segH else left + contentWidth - segH
        val midX = (xOuter + xInner) / 2f

        // 纵坐标按内容高度的比例计算，下半段相对底边镜像
        path.reset()
        // For a lower segment, slantedCoordinate measures the same fractions up from the bottom,
        // so a lower segment is the upper one mirrored vertically.
        path.moveTo(midX, slantedCoordinate(isUpper, top, contentHeight, 0.08218905f))
        path.lineTo(xInner, slantedCoordinate(isUpper, top, contentHeight, 0.13701493f))
        path.lineTo(xInner, slantedCoordinate(isUpper, top, contentHeight, 0.41094527f))
        path.lineTo(xOuter, slantedCoordinate(isUpper, top, contentHeight, 0.479403f))
        path.lineTo(xOuter, slantedCoordinate(isUpper, top, contentHeight, 0.13701493f))
        path.close()
    }

    /**
     * Puts the baseline at the bottom of the content area, so baseline-aligned layouts line the
     * digit up on that edge.
     */
    override fun getBaseline(): Int = measuredHeight - paddingBottom

    // ── 构建各段路径 ──

    private fun buildSegments(w: Int, h: Int) {
        val cL = paddingLeft.toFloat()
        val cT = paddingTop.toFloat()
        val cW = (w - paddingLeft - paddingRight).toFloat()
        val cH = (h - paddingTop - paddingBottom).toFloat()
        // If padding leaves no content area, the paths keep whatever shape they had before.
        if (cW <= 0 || cH <= 0) return

        // 垂直段粗细
        val segW = cW * VERTICAL_SEGMENT_WIDTH_RATIO
        // 水平段粗细
        val segH = cH * DIGIT_SEGMENT_HEIGHT_RATIO
        // 数字“1”绘制时的左移量
        italicOffset = (cW - segW) / 2f

        // 水平段 0(上), 6(中), 3(下)
        buildHorizontalSegment(segmentPaths[0], cL, cW, cT + segH / 2f, segH)
        buildHorizontalSegment(segmentPaths[6], cL, cW, cT + cH / 2f, segH)
        buildHorizontalSegment(segmentPaths[3], cL, cW, cT + cH - segH / 2f, segH)

        // 垂直段 5(左上), 1(右上), 4(左下), 2(右下)
        buildVerticalSegment(segmentPaths[5], cL, cT, cW, cH, segW, isLeft = true, isUpper = true)
        buildVerticalSegment(segmentPaths[1], cL, cT, cW, cH, segW, isLeft = false, isUpper = true)
        buildVerticalSegment(segmentPaths[4], cL, cT, cW, cH, segW, isLeft = true, isUpper = false)
        buildVerticalSegment(segmentPaths[2], cL, cT, cW, cH, segW, isLeft = false, isUpper = false)
    }

    // ── 测量 ──

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val modeW = MeasureSpec.getMode(widthMeasureSpec)
        val modeH = MeasureSpec.getMode(heightMeasureSpec)
        val sizeW = MeasureSpec.getSize(widthMeasureSpec)
        val sizeH = MeasureSpec.getSize(heightMeasureSpec)

        // Example with width EXACTLY 48 and height unspecified: h = (48 × 1.1775044).toInt() = 56.
        val ratio = DIGIT_CELL_HEIGHT_RATIO
        var w = sizeW
        var h = sizeH

        when {
            modeW == MeasureSpec.EXACTLY && modeH == MeasureSpec.EXACTLY -> {
                // 宽高均为精确值，保持不变
            }

            modeW == MeasureSpec.EXACTLY -> {
                h = (sizeW * ratio).toInt()
            }

            modeH == MeasureSpec.EXACTLY -> {
                // Example: a height of EXACTLY 60 gives w = (60 / 1.1775044).toInt() = 50.
                w = (sizeH / ratio).toInt()
            }

            else -> {
                // Width is capped by the AT_MOST width, or 48 otherwise, and also by the
                // height-derived width. Example: AT_MOST 200 × AT_MOST 100 gives w = min(200, 84)
                // = 84 and h = 98.
                val maxW = if (modeW == MeasureSpec.AT_MOST) w else DIGIT_DEFAULT_WIDTH
                w = minOf(maxW,
                    if (modeH == MeasureSpec.AT_MOST) (h / ratio).toInt()
                    else DIGIT_DEFAULT_WIDTH)
                h = (w * ratio).toInt()
            }
        }

        // resolveSize returns the spec size for EXACTLY and caps at the spec size for AT_MOST, so
        // exact specs win in the first branch.
        setMeasuredDimension(
            resolveSize(w, widthMeasureSpec),
            resolveSize(h, heightMeasureSpec)
        )
    }

    // ── 生命周期 ──

    override fun onSizeChanged(w: Int, h: Int, oldw: Int, oldh: Int) {
        super.onSizeChanged(w, h, oldw, oldh)
        // Paths are built only here, from the new size and the padding at that moment.
        buildSegments(w, h)
    }

    // ── 绘制 ──

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // A blank view, including one given an out-of-range digit, draws nothing.
        if (isBlank) return

        // 1数字需要向左偏移
        if (isOneDigit) {
            // save/restore keeps the translation from affecting later drawing. Returning here
            // skips the table loop, whose row for 1 would light the same two segments without the
            // shift.
            canvas.save()
            canvas.translate(0f - italicOffset, 0f)
            canvas.drawPath(segmentPaths[1], paint) // 段1右上
            canvas.drawPath(segmentPaths[2], paint) // 段2右下
            canvas.restore()
            return
        }

        // 仅绘制已点亮的段
        for (i in 0..6) {
            if (litSegments[i]) {
                canvas.drawPath(segmentPaths[i], paint)
            }
        }
    }

    // ── 公开 API ──

    /**
     * 设置显示的数字（0–9）
     *
     * @param digit 要显示的数字，超出范围则全灭
     */
    fun setDigit(digit: Int) {
        // Any value outside 0–9, such as −1 or 10, blanks the view.
        if (digit in 0..9) {
            isBlank = false
            isOneDigit = (digit == 1)
            // The copy keeps this view's array separate from the shared table row.
            litSegments = SEGMENT_TABLE[digit].copyOf()
        } else {
            isBlank = true
            isOneDigit = false
            litSegments = BooleanArray(7) { false }
        }
        invalidate()
    }

    /**
     * 设置段颜色
     */
    fun setSegmentColor(color: Int) {
        paint.color = color
        invalidate()
    }

    companion object {
        /**
         * These are fractions of the content width or height used by the segment builders.
         * DIGIT_CELL_HEIGHT_RATIO is the height-to-width ratio used in onMeasure, and
         * DIGIT_DEFAULT_WIDTH is the width in pixels used when there is no size limit.
         */
        private const val SLANT_FACTOR = 0.14516696f
        private const val HORIZONTAL_TRAPEZOID_INNER_WIDTH = 0.096777976f
        private const val DIGIT_SEGMENT_HEIGHT_RATIO = 0.12328359f
        private const val VERTICAL_SEGMENT_WIDTH_RATIO = 0.20972466f
        private const val DIGIT_CELL_HEIGHT_RATIO = 1.1775044f
        private const val DIGIT_DEFAULT_WIDTH = 48

        // ── 段映射表（数字 0-9 → 各段是否点亮） ──

        private val SEGMENT_TABLE = arrayOf(
            booleanArrayOf(true, true, true, true, true, true, false), // 0
            booleanArrayOf(false, true, true, false, false, false, false), // 1
            booleanArrayOf(true, true, false, true, true, false, true), // 2
            booleanArrayOf(true, true, true, true, false, false, true), // 3
            booleanArrayOf(false, true, true, false, false, true, true), // 4
            booleanArrayOf(true, false, true, true, false, true, true), // 5
            booleanArrayOf(true, false, true, true, true, true, true), // 6
            booleanArrayOf(true, true, true, false, false, false, false), // 7
            booleanArrayOf(true, true, true, true, true, true, true), // 8
            booleanArrayOf(true, true, true, true, false, true, true), // 9
        )

        /** 按比例计算纵坐标：上半段从顶边向下量，下半段从底边向上量 */
        private fun slantedCoordinate(segmentUpper: Boolean, localTop: Float, localH: Float, yA: Float): Float {
            // Example with top 0 and height 100 at fraction 0.1: an upper segment gives 10, a
            // lower one gives 90.
            return if (segmentUpper) localTop + localH * yA else localTop + localH - localH * yA
        }
    }
}

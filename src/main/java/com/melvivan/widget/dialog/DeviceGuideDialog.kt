/*
 * Loads a list of guide image URLs and shows them as pages of a ViewPager2 inside a frameless
 * dialog, with a tips card shown first. onViewCreated runs bindViews first, which finds the views,
 * wires the listeners, the page indicator and the page callback, and applies a default size. It
 * then runs updateCount, which starts loadFirstImage. That step asks Coil to cache every page,
 * then has Glide decode page 0 as a Bitmap; once ready, it stores the bitmap and attaches the
 * adapter. The tips start button swaps the tips card for the pager container and resizes both to
 * the first bitmap's aspect ratio.
 */
package com.melvivan.widget.dialog

import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewpager2.widget.ViewPager2

import coil3.SingletonImageLoader

import com.melvivan.R
import com.melvivan.model.DeviceGuideData
import com.melvivan.module.adpater.DeviceGuideAdapter
import com.melvivan.widget.PageIndicatorView

import java.util.Objects

import coil3.request.ImageRequest
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition

/**
 * Shows the pages in guideData.guide in a pager. A tips card comes first, and the pager is
 * revealed from the tips start button. The pages are kept in the arguments, so the dialog
 * re-created by the framework (no-argument constructor) shows them again.
 */
class DeviceGuideDialog() :
    BaseDialogFragment(), View.OnClickListener {

    /**
     * Copies the page list into the arguments bundle under the key "guide", the same key guideData
     * reads back.
     */
    constructor(guideData: DeviceGuideData) : this() {
        arguments = Bundle().apply { putStringArrayList("guide", ArrayList(guideData.guide)) }
    }

    /**
     * Built on first access from the arguments, so it survives re-creation; requireArguments
     * throws if no arguments were set, and the !! throws if the "guide" key is missing.
     */
    val guideData: DeviceGuideData by lazy {
        DeviceGuideData().apply { guide = requireArguments().getStringArrayList("guide")!! }
    }

    private lateinit var viewPager: ViewPager2
    private lateinit var countText: TextView
    private lateinit var leftArrow: ImageView
    private lateinit var rightArrow: ImageView
    private lateinit var closeImage: ImageView
    private lateinit var pageIndicator: PageIndicatorView
    private lateinit var tipsCard: CardView
    private lateinit var tipsCloseButton: Button
    private lateinit var tipsStartButton: Button
    private lateinit var guideContainer: ConstraintLayout

    /**
     * Null until Glide's callback delivers page 0; a tips start click while it is still null
     * closes the dialog.
     */
    private var firstBitmap: Bitmap? = null

    /**
     * Fraction of screen width the dialog uses, e.g. a 1080 px screen gives (1080 * 0.725).toInt()
     * = 783 px.
     */
    private val widthRatio = 0.725f

    // Image size the guide pages are designed for
    private val designWidth = 806
    /**
     * Their ratio 1076/806 sets the pager height before any bitmap is known.
     */
    private val designHeight = 1076

    private fun applyStyle(){
        // setStyle only takes effect before the dialog is built, which is why it runs from
        // onCreate.
        setStyle(STYLE_NO_FRAME, R.style.CustomDialogStyle)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        applyStyle()
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_device_guide, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        bindViews()
        // Must follow bindViews, because it writes countText and later attaches an adapter to
        // viewPager, both lateinit.
        updateCount()
    }

    private fun loadFirstImage() {
        // With no pages there is nothing to show, so the dialog closes before any request is made.
        if (guideData.guide.isEmpty()) {
            dismiss()
            return
        }
        // Coil requests for all pages are queued before Glide loads page 0, and they run
        // independently of it.
        preloadImages()
        val firstImage = guideData.guide[0]
        com.bumptech.glide.Glide.with(requireActivity())
            .asBitmap()
            .load(firstImage)
            .into(object : SimpleTarget<Bitmap>() {
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    // If page 0 cannot load, the whole guide is dropped.
                    dismiss()
                }

                override fun onResourceReady(
                    bitmap: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    // The adapter is attached only after page 0 is decoded, so the pager stays
                    // empty until then; the bitmap is kept for sizing on tips start.
                    firstBitmap = bitmap
                    setupAdapter()
                }

                // The bitmap is not shown by this target, so there is no view to clear.
                override fun onLoadCleared(placeholder: Drawable?) {
                }
            })
    }

    // Warms the image cache for every guide page
    private fun preloadImages() {
        val imageLoader = SingletonImageLoader.get(requireContext())
        for (url in guideData.guide) {
            // The URL is used as both the memory and the disk cache key.
            val request = ImageRequest.Builder(Objects.requireNonNull(requireContext())).data(url)
                .memoryCacheKey(url)
                .diskCacheKey(url)
                .build()
            imageLoader.enqueue(request)
        }
    }

    private fun setupAdapter() {
        val adapter = DeviceGuideAdapter(Objects.requireNonNull(guideData.guide))
        viewPager.setAdapter(adapter)
    }

    private fun updateCount() {
        if (view == null) return
        loadFirstImage()
        // Starts at page one, e.g. five pages show "1/5".
        countText.text = "1/" + guideData.guide.size
    }

    private fun bindViews() {
        if (view == null) return
        guideContainer = requireView().findViewById(R.id.con_guide_content)
        tipsCard = requireView().findViewById(R.id.cv_guide_tips)
        tipsCloseButton = requireView().findViewById(R.id.btn_guide_close)
        tipsStartButton = requireView().findViewById(R.id.btn_guide_start)
        pageIndicator = requireView().findViewById(R.id.page_indicator)
        closeImage = requireView().findViewById(R.id.iv_close)
        leftArrow = requireView().findViewById(R.id.iv_left)
        rightArrow = requireView().findViewById(R.id.iv_right)
        countText = requireView().findViewById(R.id.tv_count)
        viewPager = requireView().findViewById(R.id.view_pager)

        closeImage.setOnClickListener(this)
        leftArrow.setOnClickListener(this)
        rightArrow.setOnClickListener(this)
        tipsCloseButton.setOnClickListener(this)
        tipsStartButton.setOnClickListener(this)

        // The indicator is sized to the page count and starts at index 0.
        pageIndicator.setup(
            guideData.guide.size,
            0,
            null
        )

        viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Positions are zero-based but shown one-based: position 2 of 5 gives "3/5".
                val text = "${position + 1}/${guideData.guide.size}"
                countText.text = text
                pageIndicator.setCurrentIndex(position)
                // The close button is only shown on the last page
                if (text == """${guideData.guide.size}/${guideData.guide.size}""") {
                    closeImage.visibility = View.VISIBLE
                } else {
                    closeImage.visibility = View.INVISIBLE
                }
            }
        })

        // Sizes the layout at the design ratio right away, before any image arrives.
        resizeDefault()

    }

    /**
     * Keeps the same width as resizeDefault and takes the height from the bitmap's own ratio.
     */
    fun resizeForBitmap(bitmap: Bitmap) {
        val w = bitmap.width
        val h = bitmap.height
        // A bitmap at the design size would give the same numbers resizeDefault already applied.
        if (w == designWidth && h == designHeight) return
        val screenW = requireContext().resources.displayMetrics.widthPixels
        val dialogW = (screenW * widthRatio).toInt()
        // E.g. dialogW 783 with an 800x1200 bitmap gives 783 * 1.5 = 1174.5, which becomes 1174.
        val dialogH = (dialogW * (h.toFloat() / w)).toInt()

        // The window height wraps its content, so it follows the pager and card heights set next.
        setDialogSize(dialogW, ViewGroup.LayoutParams.WRAP_CONTENT)
        resizeViewPager(dialogW, dialogH)
        resizeTipsCard(dialogW, dialogH)
    }

    private fun resizeDefault() {
        val screenW = requireContext().resources.displayMetrics.widthPixels
        val dialogW = (screenW * widthRatio).toInt()
        // E.g. 783 * (1076 / 806) ≈ 1045.3, which becomes 1045.
        val dialogH = (dialogW * (designHeight.toFloat() / designWidth)).toInt()

        setDialogSize(dialogW, ViewGroup.LayoutParams.WRAP_CONTENT)
        resizeViewPager(dialogW, dialogH)
        resizeTipsCard(dialogW, dialogH)
    }

    private fun resizeTipsCard(dialogW: Int, dialogH: Int) {
        // The existing params are edited, then assigned back so the view lays out again with the
        // new size.
        val lp = tipsCard.layoutParams
        lp.width = dialogW
        lp.height = dialogH
        tipsCard.layoutParams = lp
    }

    private fun resizeViewPager(dialogW: Int, dialogH: Int) {
        val lp = viewPager.layoutParams
        lp.width = dialogW
        lp.height = dialogH
        viewPager.layoutParams = lp
    }

    override fun onClick(v: View?) {
        // The left arrow wraps around, so on the first page it jumps to the last.
        if (v === leftArrow) {
            if (viewPager.getCurrentItem() == 0) {
                viewPager.setCurrentItem(guideData.guide.size - 1)
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() - 1)
            }
        }
        if (v === rightArrow) {
            // The right arrow wraps around, so on the last page it jumps to the first.
            if (viewPager.getCurrentItem() == (guideData.guide.size - 1)) {
                viewPager.setCurrentItem(0)
            } else {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1)
            }
        }
        if (v === closeImage) {
            dismiss()
        } else if (v === tipsCloseButton) {
            dismiss()
        }
        if (v === tipsStartButton) {
            // Page 0 is not decoded yet, so the dialog closes instead of showing an empty pager.
            if (firstBitmap == null) {
                dismiss()
                return
            }
            // Hides the tips, reveals the pager container, then matches its size to page 0's
            // aspect ratio.
            tipsCard.visibility = View.GONE
            guideContainer.visibility = View.VISIBLE
            resizeForBitmap(firstBitmap!!)
        }
    }
}

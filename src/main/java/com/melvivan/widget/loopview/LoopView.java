package com.melvivan.widget.loopview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.melvivan.R;

import java.util.List;
import java.util.Timer;

import unnamed.LoopViewHandler;
import unnamed.LoopViewSelectTask;
import unnamed.OnItemSelectedListener;
import unnamed.SmoothScrollTask;
import unnamed.SnapScrollTask;

/**
 * Wheel picker that draws items on a half cylinder. scrollOffset is in pixels, and the row between
 * topLineY and bottomLineY is the selected one.
 */
public class LoopView extends View {
	public final String TAG = LoopView.class.getSimpleName();

	public boolean hasSelectedColor = false;//是否有存在选择的颜色
	public int textSize; //选项的文字大小

	public int maxItemHeight;
	public int maxItemWidth;

	public float lineSpacingMultiplier;//行间距倍率

	public int choosedColor;//选中项颜色
	/**
	 * Holds a colour resource id passed through getColor, unlike the colour values in the
	 * neighbouring fields.
	 */
	public int selectedColor = R.color.color_333333;
	public int dividerColor;//分割线颜色
	public int contentColor; //文字颜色

	public Paint contentPaint;
	public Paint choosedPaint;
	public Paint dividerPaint;
	public Paint centerPaint;
	public Paint backgroundPaint;

	public int visibleCount; // 可见button个数
	public int topLineY;
	public int bottomLineY;

	public int viewWidth; //控件总宽度
	public int viewHeight; //控件高度

	public Handler handler;
	public OnItemSelectedListener listener;

	public GestureDetector gestureDetector;
	public LoopGestureListener gestureListener;
	public float lastY;
	public float currentY;
	public float deltaY;
	public Timer timer;
	public int radius; // 半径
	public int arcLength;
	public int scrollOffset;
	public int itemIndex;
	public int centerIndex;
	public int selectedIndex; // 最后选中索引

	public List<String> items;
	public int initialPosition;

	public Context appContext;
	public boolean loopEnabled; // 是否循环

	// The parent context
	public Context context;

	public LoopView(Context context) {
		super(context);
		initDefaults(context);
		this.context = context;
	}

	/**
	 * Instantiates a new LoopView with the specified context and attributes.
	 *
	 * @param context Context to use
	 * @param attrs   attributes from XML
	 */
	public LoopView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDefaults(context);
		// context must be assigned before setCustomAttributes, which dereferences it.
		this.context = context;
		// get the attributes specified in attrs.xml using the name we included
		setCustomAttributes(attrs);
	}

	/**
	 * Instantiates a new LoopView with the specified context, attributes, and
	 * style.
	 *
	 * @param context  Context to use
	 * @param attrs    Attributes from XML
	 * @param defStyle StyleType to apply
	 */
	public LoopView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		// This constructor does not read the XML attributes.
		this.context = context;
		initDefaults(context);
	}

	/**
	 * Retrieves all custom attribute values
	 *
	 * @param attrs AttributeSet to get values from
	 */
	private void setCustomAttributes(AttributeSet attrs) {
		if (context == null){
			Log.e("LoopView", "setCustomAttributes: context is null");
		}
		// get the attributes specified in attrs.xml using the name we included
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.loopview);

		// read the values specified using the names in attrs.xml
		viewWidth = typedArray.getDimensionPixelSize(
				R.styleable.loopview_minWidth,
				viewWidth);
		// The XML size is already in pixels; without it, initDefaults' 16 dp stays.
		textSize = typedArray.getDimensionPixelSize(R.styleable.loopview_midTextSize, textSize);
		// With the default offset of 3, visibleCount is 3*2+3 = 9.
		setOffset(typedArray.getInt(R.styleable.loopview_offset, 3));
		initialPosition = typedArray.getInt(R.styleable.loopview_position, 0);
		typedArray.recycle(); // TypedArray objects are a shared resource and must be
		// recycled.
	}

	/**
	 * Initializes class variables to default values
	 *
	 * @param context parent activity context
	 */
	public final void initDefaults(Context context) {
		textSize = 0;
		contentColor = 0xFFafafaf;
		choosedColor = getResources().getColor(R.color.blue_0b509d);
		dividerColor = getResources().getColor(R.color.color_474747);
		lineSpacingMultiplier = 2;
		loopEnabled = true;
		// -1 means unset; initPaints replaces it with the middle item when looping, otherwise 0.
		initialPosition = -1;
		visibleCount = 9;
		lastY = 0;
		currentY = 0;
		deltaY = 0;
		scrollOffset = 0;
		gestureListener = new LoopGestureListener(this);
		handler = new LoopViewHandler(this);
		// Must be set before setTextSize, which reads appContext.
		appContext = context;
		setTextSize(16);
	}

	/**
	 * set choosed color
	 *
	 * @param color
	 */
	public void setChoosedContentColor(int color) {
		choosedColor = color;
	}

	/**
	 * set content color
	 *
	 * @param color
	 */
	public void setContentColor(int color) {
		contentColor = color;
	}

	/**
	 * set divider color
	 *
	 * @param color
	 */
	public void setDividerColor(int color) {
		dividerColor = color;
	}

	/**
	 * set the text size
	 *
	 * @param size font size.
	 */
	public final void setTextSize(float size) {
		if (size > 0.0f) {
			// The size is converted from dp to px, so 16 at density 2.0 becomes 32. Non-positive
			// sizes are ignored.
			textSize = (int) (appContext.getResources().getDisplayMetrics().density * size);
		}
	}

	/**
	 * set the initial position and reset the scroll offset
	 *
	 * @param position
	 */
	public final void setPosition(int position) {
		initialPosition = position;
		// Does not invalidate. The new center is applied on the next draw.
		scrollOffset = 0;
	}

	/**
	 * 关闭循环
	 *
	 */
	public final void disableLoop(){
		this.loopEnabled = false;
	}

	/**
	 * set String of values.
	 *
	 * @param items items to show.
	 */
	public final void setArrayList(List<String> items) {
		// The size recomputed by initPaints reaches the layout through the requested measure pass.
		this.items = items;
		initPaints();
		requestLayout();
		invalidate();
	}

	/**
	 * 弹出的，最小宽度
	 *
	 * @param minWidth
	 */
	public final void setMinWidth(float minWidth) {
		if (minWidth > 0.0f) {
			this.viewWidth = (int) minWidth;
		}
	}

	/**
	 * set offset; the visible item count becomes offset * 2 + 3.
	 *
	 * @param offset 1-5
	 */
	public final void setOffset(int offset) {
		// Only offsets 1 to 5 are accepted, giving 5 to 13 visible rows. Other values keep the
		// current count.
		if (offset <= 0 || offset>=6) {
			return;
		}
		visibleCount = offset * 2 + 3;
	}

	public final void setListener(OnItemSelectedListener listener) {
		this.listener = listener;
	}

	public void setGestureListenerCallBack(LoopGestureListener.GestureCallback callback) {
		if (gestureListener != null) {
			gestureListener.setCallback(callback);
		}
	}

	/**
	 * init the internal parameters.
	 */
	public final void initPaints() {
		if (items == null) {
			return;
		}

		contentPaint = new Paint();
		contentPaint.setColor(contentColor);
		contentPaint.setAntiAlias(true);
		contentPaint.setTypeface(Typeface.MONOSPACE);
		contentPaint.setTextSize(textSize);

		choosedPaint = new Paint();
		choosedPaint.setColor(choosedColor);
		choosedPaint.setAntiAlias(true);
		choosedPaint.setTextScaleX(1.05f);
		choosedPaint.setTypeface(Typeface.MONOSPACE);
		choosedPaint.setTextSize(textSize);

		dividerPaint = new Paint();
		dividerPaint.setColor(dividerColor);
		dividerPaint.setAntiAlias(true);
		dividerPaint.setTypeface(Typeface.MONOSPACE);
		dividerPaint.setTextSize(textSize);

		centerPaint = new Paint();
		if (hasSelectedColor){
			centerPaint.setColor(getResources().getColor(selectedColor));
		}else{
			centerPaint.setColor(getResources().getColor(R.color.color_333333));
		}
		centerPaint.setColor(getResources().getColor(R.color.color_333333));
		centerPaint.setAntiAlias(true);
		centerPaint.setTypeface(Typeface.MONOSPACE);
		centerPaint.setTextSize(textSize);

		backgroundPaint = new Paint();
		backgroundPaint.setColor(getResources().getColor(R.color.white));
		backgroundPaint.setAntiAlias(true);
		backgroundPaint.setTypeface(Typeface.MONOSPACE);
		backgroundPaint.setTextSize(textSize);
		setLayerType(LAYER_TYPE_SOFTWARE, null);
		gestureDetector = new GestureDetector(appContext, gestureListener);
		gestureDetector.setIsLongpressEnabled(false);

		// Must run before the geometry below, which is built from maxItemHeight and maxItemWidth.
		getMaxRec();

		// Visible rows span half a circle, so arcLength = πr. For example, height 20, multiplier 2
		// and 9 rows give arcLength 320, viewHeight 203 and radius 101. The center band is then
		// (203-40)/2 = 81 to 121.
		arcLength = (int) (maxItemHeight * lineSpacingMultiplier * (visibleCount - 1));
		viewHeight = (int)(2 * arcLength / Math.PI);
		radius = (int)(arcLength / Math.PI);
		viewWidth = viewWidth > (maxItemWidth + textSize) ? viewWidth : (maxItemWidth + textSize);

		topLineY = (int) ((viewHeight - maxItemHeight * lineSpacingMultiplier) / 2);
		bottomLineY = (int) ((viewHeight + maxItemHeight * lineSpacingMultiplier) / 2);

		if (initialPosition == -1) {
			if (loopEnabled) {
				// For example, 7 items centre on index 4.
				initialPosition = (items.size() + 1) / 2;
			} else {
				initialPosition = 0;
			}
		}

		centerIndex = initialPosition;
	}

	/**
	 * Width comes from the widest item. Height is always taken from the fixed sample text, so all
	 * rows share it. maxItemHeight only grows across calls and stays unchanged for an empty list.
	 */
	private void getMaxRec() {
		Rect rect = new Rect();
		maxItemWidth = 0;
		for (int i=0; i<items.size(); i++){
			String text = items.get(i);
			choosedPaint.getTextBounds(text, 0, text.length(), rect);
			if (rect.width() > maxItemWidth){
				maxItemWidth = rect.width();
			}
			String heightSample = "星期";
			choosedPaint.getTextBounds(heightSample, 0, heightSample.length(), rect);
			if (rect.height() > maxItemHeight){
				maxItemHeight = rect.height();
			}
		}
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (items == null || items.isEmpty()) {
			super.onDraw(canvas);
			return;
		}

		String visibleItems[] = new String[visibleCount];
		// Truncates toward zero. With a row height of 40, scrollOffset 90 gives itemIndex 2 and
		// offset 10, while -90 gives -2 and -10.
		itemIndex = (int) (scrollOffset / (maxItemHeight * lineSpacingMultiplier));
		// The modulo keeps centerIndex within (-size, 2*size), so a single wrap below is enough.
		centerIndex = initialPosition + (itemIndex % items.size());
		if (!loopEnabled) {
			if (centerIndex < 0) {
				centerIndex = 0;
			}
			if (centerIndex > items.size() - 1) {
				centerIndex = items.size() - 1;
			}
		} else {
			if (centerIndex < 0) {
				centerIndex = items.size() + centerIndex;
			}
			if (centerIndex > items.size() - 1) {
				centerIndex = centerIndex - items.size();
			}
		}

		int frstitem = 0;
		int offset = (int) (scrollOffset % (maxItemHeight * lineSpacingMultiplier));

		frstitem = centerIndex - (visibleCount / 2);

		for (int i = 0; i < visibleCount; i++) {
			int index = frstitem+i;
			// The index wraps as often as needed, so lists shorter than half the rows also repeat,
			// for example 3 items in 9 rows.
			if (loopEnabled) {
				while (index < 0) {
					index = items.size() + index;
				}
				while (index > items.size() - 1) {
					index = index - items.size();
				}
				visibleItems[i] = items.get(index);
			} else if (index < 0) {
				visibleItems[i] = "";
			} else if (index > items.size() - 1) {
				visibleItems[i] = "";
			} else {
				visibleItems[i] = items.get(index);
			}
		}

		int startX = (viewWidth - maxItemWidth) / 2;
		canvas.drawLine(0, topLineY, viewWidth, topLineY, dividerPaint);
		canvas.drawLine(0, bottomLineY, viewWidth, bottomLineY, dividerPaint);

		for (int i = 0; i < visibleCount; i++) {

			canvas.save();
			//计算每一个Item的缩放比例，成近大远小的效果
			double radian = ((maxItemHeight * i * lineSpacingMultiplier) - offset) * Math.PI / arcLength;
			float angle = (float) (90D - (radian / Math.PI) * 180D);
			if (angle >= 90f || angle <= -90f) {
				canvas.restore();
				continue;
			}

			// 根据弧长
			int y = (int) ((radius - Math.cos(radian) * radius - (Math.sin(radian) * maxItemHeight/2)));
			//缩放比例
			canvas.translate(0.0f, y);
			float ratio = (float) Math.sin(radian);
			// sin shrinks rows toward the edges; the scale is 1 at the middle.
			canvas.scale(1.0f, ratio);
			//如果Item滚动到中间选中的位置范围内
			if (y <= topLineY && maxItemHeight + y >= topLineY) {
				// first draw top half
				canvas.save();
				canvas.clipRect(0, 0, viewWidth, topLineY - y);
				canvas.drawText(visibleItems[i], startX, maxItemHeight, contentPaint);
				canvas.restore();
				// second draw bottom half
				canvas.save();
				canvas.clipRect(0, topLineY - y, viewWidth, (int) (maxItemHeight * lineSpacingMultiplier));
				canvas.drawText(visibleItems[i], startX, maxItemHeight, choosedPaint);
				canvas.restore();
			}else	if (y <= bottomLineY && maxItemHeight + y >= bottomLineY) {
				// first draw top half
				canvas.save();
				canvas.clipRect(0, 0, viewWidth, bottomLineY - y);
				canvas.drawText(visibleItems[i], startX, maxItemHeight, choosedPaint);
				canvas.restore();
				// second draw bottom half
				canvas.save();
				canvas.clipRect(0, bottomLineY - y, viewWidth, (int) (maxItemHeight * lineSpacingMultiplier));
				canvas.drawText(visibleItems[i], startX, maxItemHeight, contentPaint);
				canvas.restore();
			}  else if (y >= topLineY   && y + maxItemHeight <= bottomLineY) {
				canvas.clipRect(0, 0, viewWidth, (int) (maxItemHeight * lineSpacingMultiplier));
				canvas.drawText(visibleItems[i], startX, maxItemHeight, choosedPaint);

				// Looked up by text, so duplicate items resolve to their first occurrence.
				this.selectedIndex = items.indexOf(visibleItems[i]);
			} else {

				canvas.clipRect(0, 0, viewWidth, (int) (maxItemHeight * lineSpacingMultiplier));
				canvas.drawText(visibleItems[i], startX, maxItemHeight, contentPaint);
			}
			canvas.restore();
		}

		super.onDraw(canvas);
	}
	
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The measure specs are ignored. Paints and the gesture detector are rebuilt on every
		// measure.
		initPaints();
		setMeasuredDimension(viewWidth, viewHeight);

	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {

			case MotionEvent.ACTION_DOWN:
				lastY = event.getRawY();
				break;
			case MotionEvent.ACTION_MOVE:
				currentY = event.getRawY();
				deltaY = lastY - currentY;
				lastY = currentY;
				// Dragging up increases scrollOffset. The int compound assignment drops the
				// fractional part of each move.
				scrollOffset += deltaY;
				if (!loopEnabled) {
					// Without looping, the first item cannot scroll below the center row.
					if (scrollOffset <= (int) (-initialPosition * (maxItemHeight * lineSpacingMultiplier))) {
						scrollOffset = (int) (-initialPosition * (maxItemHeight * lineSpacingMultiplier));
					}
				}
				break;
			default:
				// other actions only go to the gesture detector
				if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
					startSnapAnimation();
				}
				return true;
		}

		// The upper bound applies even when looping. For example, 10 items, initial 5 and row 40
		// cap scrollOffset at 160.
		if (scrollOffset < (int) ((items.size() - 1 - initialPosition) * (maxItemHeight * lineSpacingMultiplier))) {

			invalidate();
		} else {
			scrollOffset = (int) ((items.size() - 1 - initialPosition) * (maxItemHeight * lineSpacingMultiplier));
			invalidate();
		}

		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			startSnapAnimation();
		}
		return true;
	}

	/**
	 * adapte fling behavior
	 *
	 * @param velocityY velocityY
	 */
	public final void startFlingAnimation(float velocityY) {
		timer = new Timer();
		timer.schedule(new SmoothScrollTask(this, velocityY, timer), 0, 20);
	}

	/**
	 * adapte selectItem behavior
	 */
	public final void notifySelectedItem() {
		if (listener != null) {
            // The listener is reached 200ms later through the posted task.
            postDelayed(new LoopViewSelectTask(this), 200L);
		}
	}

	/**
	 * adapte rolling items.
	 */
	public final void startSnapAnimation() {

		// Pixels past the last row boundary, negative when scrollOffset is negative. For example,
		// 90 with row 40 gives 10.
		int remainder = (int) (scrollOffset % (maxItemHeight * lineSpacingMultiplier));

		timer = new Timer();
		timer.schedule(new SnapScrollTask(this, remainder, timer), 0, 10);

	}

	public static int getSelectedIndex(LoopView object) {
		return object.selectedIndex;
	}

	public static void scrollToNearestItem(LoopView object) {
		object.startSnapAnimation();
	}


	public void setSlectedColor(int resId){
		this.hasSelectedColor = true;
		// -1 keeps the previous colour but still sets hasSelectedColor.
		if (-1!=resId){
			this.selectedColor = resId;
		}
	}
}

/*
 * Color picker built from a saturation/value plate and a vertical hue strip, each with a cursor
 * that marks the current choice. All state sits in one HSV array plus a separate alpha byte;
 * getCurrColor combines them into an ARGB int. Touches on either view write into that array, move
 * the matching cursor and notify the listener on every event, with a separate callback on finger
 * lift. Cursor positions depend on measured sizes, so they are first placed after the initial
 * layout pass, and setInitColor re-syncs them only once the child views have been bound.
 */
package com.melvivan.widget.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.melvivan.R;


/**
 * <p>拾色器，用于允许用户选择颜色的组件<br>拾色器中包含一个调色盘和色相调节条</p>
 */
public class ColorPickerLayout extends FrameLayout {

	private ColorPlateView colorPlateView;
	private ImageView hueView;
	private ImageView hueCursor;
	private ImageView pickerCursor;
	private int alpha = 0xFF;
	private int initColor = 0xff0000ff;
	private ColorPickerListener colorPickerListener;
	private boolean alphaSpecified = false;
	private boolean inflated;

	private void updateHueCursor() {
		// Hue maps bottom to top, from 0 at the bottom to 360 at the top; with a 360 px strip, hue
		// 90 gives 270, and hue 0 gives the full height, which the next check moves to 0.
		float hueBuffer = (hueView.getMeasuredHeight() - (getColorHue() * hueView.getMeasuredHeight() / 360));
		if (hueBuffer == hueView.getMeasuredHeight()) {
			hueBuffer = 0;
		}
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) hueCursor
				.getLayoutParams();
		int top = (int) ((0 >= hueBuffer) ? (hueBuffer - hueCursor
				.getMeasuredHeight() / 2)
				: (hueBuffer + Math.floor(hueCursor.getMeasuredHeight() / 2)));
		// The threshold is half the strip height, using integer division; with a 360 px strip, a
		// 20 px cursor and hue 90, top is first 280 and then becomes 260, while hue 300 gives 70
		// and is kept.
		if (top >= hueView.getMeasuredHeight() - hueView.getMeasuredHeight() / 2) {
			top = (int) (hueBuffer - hueCursor.getMeasuredHeight() / 2);
		}
		layoutParams.topMargin = top;
		hueCursor.setLayoutParams(layoutParams);
	}

	private void updatePickerCursor() {
		float pickerBufferX = getColorSaturation()
				* colorPlateView.getMeasuredWidth();
		// Saturation runs left to right and value runs top to bottom, from 1 at the top edge to 0
		// at the bottom, matching the plate touch handler.
		float pickerBufferY = (1 - getColorValue())
				* colorPlateView.getMeasuredHeight();
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) pickerCursor
				.getLayoutParams();
		layoutParams.leftMargin = (int) (pickerBufferX - Math
				.floor((pickerCursor.getMeasuredWidth() / 2)));
		layoutParams.topMargin = (int) (pickerBufferY - Math
				.floor((pickerCursor.getMeasuredHeight() / 2)));
		pickerCursor.setLayoutParams(layoutParams);
	}

	private void dispatchColorChanged() {
		ColorPickerListener listener = colorPickerListener;
		if (listener != null) {
			listener.onColorChange(getCurrColor());
		}
	}

	private void dispatchColorSelected() {
		ColorPickerListener listener = colorPickerListener;
		if (listener != null) {
			listener.onMoveUp(getCurrColor());
		}
	}

	//维护内部相关控件的状态
	private void syncCursors() {
		colorPlateView.setHue(getColorHue());
		updateHueCursor();
		updatePickerCursor();
	}

	/**
	 * Holds hue in degrees, followed by saturation and value, each from 0 to 1.
	 */
	private final float[] hsv = new float[3];

	private float getColorHue() {
		return hsv[0];
	}

	private void setColorHue(float h) {
		hsv[0] = h;
	}

	private float getColorSaturation() {
		return hsv[1];
	}

	private float getColorValue() {
		return hsv[2];
	}

	private void setColorSaturation(float s) {
		hsv[1] = s;
	}

	private void setColorValue(float v) {
		hsv[2] = v;
	}

	private int getCurrColor() {
		int rgbColor = Color.HSVToColor(hsv);
		// Keeps the RGB bits from HSV and replaces the top byte with the stored alpha; with alpha
		// 0x80 the result has 0x80 in its top byte.
		return rgbColor & 0x00FFFFFF | ((alpha & 0xFF) << 24);
	}


	public ColorPickerLayout(Context context) {
		this(context, null);
	}

	public ColorPickerLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ColorPickerLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		//默认白色背景色
		setBackgroundColor(Color.parseColor("#ffffff"));
		LayoutInflater.from(getContext()).inflate(R.layout.color_picker, this);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		initColorState();

		final View carrier = getChildAt(0);

		hueCursor = (ImageView) carrier
				.findViewById(R.id.color_hue_cursor_iv);
		pickerCursor = (ImageView) carrier
				.findViewById(R.id.color_picker_cursor_iv);

		colorPlateView = (ColorPlateView) carrier.findViewById(R.id.color_picker_view);
		hueView = (ImageView) carrier.findViewById(R.id.hue_iv);

		hueView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN ||
						action == MotionEvent.ACTION_MOVE ||
						action == MotionEvent.ACTION_UP) {

					float y = event.getY();
					if (y < 0.f) {
						y = 0.f;
					}
					if (y > hueView.getMeasuredHeight()) {
						y = hueView.getMeasuredHeight() - 0.001f; // to avoid looping from end to start.
					}
					// Inverts y so the top gives 360 and the bottom near 0; on a 200 px strip, y
					// 50 gives 360 - 1.8 * 50 = 270, and 360 is folded to 0.
					float hue = 360f - 360f / hueView.getMeasuredHeight() * y;
					if (hue == 360f) hue = 0;
					setColorHue(hue);

					// update view
					colorPlateView.setHue(getColorHue());
					updateHueCursor();
					dispatchColorChanged();
					if (action == MotionEvent.ACTION_UP) {
						dispatchColorSelected();
					}
					return true;
				}
				return false;
			}
		});

		colorPlateView.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int action = event.getAction();
				if (action == MotionEvent.ACTION_DOWN ||
						action == MotionEvent.ACTION_MOVE ||
						action == MotionEvent.ACTION_UP) {
					float x = event.getX();
					float y = event.getY();
					if (x < 0.f) {
						x = 0.f;
					}
					if (x > colorPlateView.getMeasuredWidth()) {
						x = colorPlateView.getMeasuredWidth();
					}
					if (y < 0.f) {
						y = 0.f;
					}
					if (y > colorPlateView.getMeasuredHeight()) {
						y = colorPlateView.getMeasuredHeight();
					}

					// x and y are clamped to the plate first, so saturation and value stay within
					// 0 to 1; on a 300 px wide plate, x 150 gives saturation 0.5.
					setColorSaturation((1f / colorPlateView.getMeasuredWidth() * x));
					setColorValue(1 - (1f / colorPlateView.getMeasuredHeight() * y));

					updatePickerCursor();
					dispatchColorChanged();
					if (action == MotionEvent.ACTION_UP) {
						dispatchColorSelected();
					}
					return true;
				}
				return false;
			}
		});

		// Measured sizes are zero before the first layout, so cursors are synced on the first
		// layout pass and the listener then removes itself so it runs only once.
		getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				syncCursors();
				getViewTreeObserver().removeOnGlobalLayoutListener(this);
			}
		});

		inflated = true;
	}


	//初始化颜色状态
	private void initColorState() {
		if (!alphaSpecified) {
			// While alpha is not specified, the initial color is forced opaque before it is split
			// into HSV and alpha.
			initColor |= 0xFF << 24;
		}
		Color.colorToHSV(initColor, hsv);
		alpha = Color.alpha(initColor);
	}

	public void setColorPickerListener(ColorPickerListener listener) {
		colorPickerListener = listener;
	}

	/**
	 * <p>设置拾色器初始颜色，布局已加载时立即同步内部控件</p>
	 *
	 * @param color 初始化颜色
	 */
	public void setInitColor(int color) {
		initColor = color;
		// Before the child views are bound, the color is only stored; onFinishInflate later
		// applies it through initColorState.
		if (inflated) {
			initColorState();
			syncCursors();
		}
	}

}

/*
 * Draws one vertical bar from a RecordItemData: its height is the item's totalDis against its
 * maxDis, capped at the full chart area, and the item's text is drawn centred beneath it. setData
 * and setDrawFlag store state and invalidate, so onDraw reads the latest values. The flag switches
 * the bar to the second paint. A click passes the current item to the DataCallback when both are
 * set.
 */
package com.melvivan.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.melvivan.model.RecordItemData;

/**
 * One bar of the ride-distance chart: the bar's height is the item's distance against the largest
 * distance (maxDis), its label the item's text. The flag marks an item that counts for the
 * Cycling-Moon event. A tap hands the item to the DataCallback.
 */
public class RecordDisView extends View {

    public interface DataCallback {
        void onDataCallFinished(RecordItemData recordItemData);
    }

    private final Paint barPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint flagPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private RecordItemData data;
    private boolean drawFlag;
    private DataCallback dataCallback;

    public RecordDisView(Context context) {
        this(context, null);
    }

    public RecordDisView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(Color.parseColor("#50d3fa"));
        flagPaint.setColor(Color.parseColor("#ffb400"));
        textPaint.setColor(Color.GRAY);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // 10sp in pixels, since scaledDensity follows the user's font size setting.
        textPaint.setTextSize(10 * getResources().getDisplayMetrics().scaledDensity);
        setOnClickListener(v -> {
            if (dataCallback != null && data != null) dataCallback.onDataCallFinished(data);
        });
    }

    public void setDrawFlag(boolean drawFlag) {
        this.drawFlag = drawFlag;
        invalidate();
    }

    public void setData(RecordItemData data) {
        this.data = data;
        invalidate();
    }

    public void setDataCallback(DataCallback dataCallback) {
        this.dataCallback = dataCallback;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (data == null) return;
        // The bottom 1.5 text sizes are kept for the label and the bar fills the rest: a 30px text
        // size on a 200px view leaves a 155px chart.
        float textHeight = textPaint.getTextSize() * 1.5f;
        float chartHeight = getHeight() - textHeight;
        // A maxDis of zero or less draws an empty bar instead of dividing by it. Ratios above 1
        // are capped.
        float ratio = data.getMaxDis() > 0 ? Math.min(1f, data.getTotalDis() / data.getMaxDis()) : 0f;
        // The bar is a third of the view's width, centred.
        float barWidth = getWidth() / 3f;
        float left = (getWidth() - barWidth) / 2f;
        // The bar grows up from the chart's bottom: a ratio of 0.3 on a 155px chart puts the top
        // at 155 × 0.7 = 108.5px.
        float top = chartHeight * (1f - ratio);
        canvas.drawRect(left, top, left + barWidth, chartHeight, drawFlag ? flagPaint : barPaint);
        if (data.getText() != null) {
            // The baseline sits 0.4 text sizes above the bottom edge, inside the reserved strip.
            canvas.drawText(data.getText(), getWidth() / 2f, getHeight() - textPaint.getTextSize() * 0.4f, textPaint);
        }
    }
}

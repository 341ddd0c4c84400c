/*
 * Read-only style settings a candle renderer queries for CandleEntry data: bar spacing and width,
 * shadow, stroke and fill colours, and paint styles.
 */
package unnamed;

import android.graphics.Paint;

import com.github.mikephil.charting.data.CandleEntry;

public interface CandleDataSetStyle extends LineDataSetStyle2<CandleEntry> {

    float getBarSpace();

    boolean isShowCandleBar();

    float getBarWidth();

    Paint.Style getStrokeStyle();

    int getShadowColor();

    int getDecreasingColor();

    int getStrokeColor();

    int getFillColor();

    Paint.Style getFillStyle();

    boolean isDrawBars();
}

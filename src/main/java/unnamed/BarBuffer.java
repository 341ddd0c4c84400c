/*
 * Fills the inherited float buffer with bar rectangles for one bar data set, four values per bar
 * in the order left, top, right, bottom, scaled by the inherited animation phases. feed walks the
 * first entryCount × phaseX entries. An entry that is not stacked, or has no stack values, becomes
 * one rectangle; a stacked entry becomes one rectangle per stack value. inverted swaps which edge
 * holds the larger value, and feed ends by calling reset.
 */
package unnamed;

import com.github.mikephil.charting.data.BarEntry;

public class BarBuffer extends BaseBuffer<IBarDataSetExt> {
    public int dataSetIndex;
    public int dataSetCount;
    public boolean inverted;
    public float barWidth;
    public boolean stacked;

    public BarBuffer(int size, int dataSetCount, boolean stacked) {
        super(size);
        this.dataSetIndex = 0;
        this.inverted = false;
        this.barWidth = 1.0f;
        this.dataSetCount = dataSetCount;
        this.stacked = stacked;
    }

    public void setBarWidth(float barWidth) {
        this.barWidth = barWidth;
    }

    /**
     * Writes four floats at index and moves index forward four; the buffer must have room for
     * them, or the write throws ArrayIndexOutOfBoundsException.
     */
    public void addBar(float left, float top, float right, float bottom) {
        float[] buffer = this.buffer;
        int index = this.index;
        this.index = index + 1;
        buffer[index] = left;
        this.index = index + 2;
        buffer[index + 1] = top;
        this.index = index + 3;
        buffer[index + 2] = right;
        this.index = index + 4;
        buffer[index + 3] = bottom;
    }

    public void feed(IBarDataSetExt data) {
        // The count can be fractional: 10 entries at phaseX 0.55 give 5.5, so indexes 0–5 (six
        // bars) are fed.
        float size = (float) data.getEntryCount() * this.phaseX;
        float barWidthHalf = this.barWidth / 2.0f;
        for (int j = 0; j < size; j++) {
            BarEntry e = data.getEntryForIndex(j);
            if (e != null) {
                float x = e.getX();
                float y = e.getY();
                float[] vals = e.getYVals();
                if (!this.stacked || vals == null) {
                    float left = x - barWidthHalf;
                    float right = x + barWidthHalf;
                    float bottom;
                    float top;
                    // Non-inverted keeps the positive part as top and the negative part as bottom:
                    // y = -3 gives top 0, bottom -3.
                    if (this.inverted) {
                        bottom = y >= 0.0f ? y : 0.0f;
                        top = y <= 0.0f ? y : 0.0f;
                    } else {
                        top = y >= 0.0f ? y : 0.0f;
                        bottom = y <= 0.0f ? y : 0.0f;
                    }
                    // In the non-inverted case only the edge away from zero is scaled by phaseY: y
                    // = 4 at phaseY 0.5 gives top 2, bottom 0.
                    if (top > 0.0f) {
                        top *= this.phaseY;
                    } else {
                        bottom *= this.phaseY;
                    }
                    addBar(left, top, right, bottom);
                } else {
                    // Positive values stack upward from 0, and negative values fill from
                    // -negativeSum up toward 0. Example: vals {2, -1, 3} give segments [0,2],
                    // [-1,0], [2,5].
                    float posY = 0.0f;
                    float negY = -e.getNegativeSum();
                    int k = 0;
                    while (k < vals.length) {
                        float value = vals[k];
                        float segmentStart;
                        float segmentEnd;
                        // A zero value while either running end is still at 0 gives a zero-height
                        // bar at 0.
                        if (value == 0.0f && (posY == 0.0f || negY == 0.0f)) {
                            segmentStart = value;
                            segmentEnd = value;
                        } else if (value >= 0.0f) {
                            segmentStart = posY;
                            segmentEnd = posY + value;
                            posY = segmentEnd;
                        } else {
                            segmentStart = negY;
                            segmentEnd = negY + Math.abs(value);
                            negY += Math.abs(value);
                        }
                        float left = x - barWidthHalf;
                        float right = x + barWidthHalf;
                        float bottom;
                        float top;
                        if (this.inverted) {
                            bottom = segmentStart >= segmentEnd ? segmentStart : segmentEnd;
                            top = segmentStart <= segmentEnd ? segmentStart : segmentEnd;
                        } else {
                            top = segmentStart >= segmentEnd ? segmentStart : segmentEnd;
                            bottom = segmentStart <= segmentEnd ? segmentStart : segmentEnd;
                        }
                        // Both edges are scaled by phaseY here, unlike the single-bar case.
                        addBar(left, top * this.phaseY, right, bottom * this.phaseY);
                        k++;
                    }
                }
            }
        }
        reset();
    }

    public void setDataSetIndex(int index) {
        this.dataSetIndex = index;
    }

    public void setInverted(boolean inverted) {
        this.inverted = inverted;
    }
}

/*
 * Fills the bar buffer with rectangles for a horizontal bar chart, one per entry or one per stack
 * segment, scaled by phaseX and phaseY. Each rectangle goes to addBar with the value-axis bounds
 * in the first and third arguments and the x bounds in the second and fourth.
 */
package unnamed;

import com.github.mikephil.charting.data.BarEntry;

public class HorizontalBarBuffer extends BarBuffer {

    public HorizontalBarBuffer(int initSize, int entryCount, boolean inverted) {
        super(initSize, entryCount, inverted);
    }

    /**
     * Prepares the buffers for drawing bars.
     */
    @Override
    public void feed(IBarDataSetExt bar) {
        // phaseX limits how many entries are fed: 10 entries at phaseX 0.55 give 5.5, so indices 0
        // to 5 are drawn.
        float size = bar.getEntryCount() * this.phaseX;
        float space = barWidth / 2f;

        for (int i = 0; i < size; i++) {
            BarEntry e = bar.getEntryForIndex(i);
            if(e == null){
                continue;
            }
            float x = e.f();
            float y = e.c();
            float[] vals = e.k();
            // A plain bar is drawn when stacking is off or the entry has no value array.
            if (!stacked || vals == null) {

                float left = x - space;
                float right = x + space;
                float bottom, top;

                if (inverted) {
                    bottom = y >= 0 ? y : 0;
                    top = y <= 0 ? y : 0;
                } else {
                    top = y >= 0 ? y : 0;
                    bottom = y <= 0 ? y : 0;
                }
                // multiply the height of the rect with the phase
                if (top > 0) {
                    top *= phaseY;
                } else {
                    bottom *= phaseY;
                }

                addBar(bottom ,right, top, left);
            } else {
                float posY = 0f;
                float negY = -e.h();

                // fill the stack
                for (int k = 0; k < vals.length; k++) {
                    float value = vals[k];
                    float y1;
                    float y2;
                    float x1 = x - space;
                    float x2 = x + space;

                    if (value >= 0f) {
                        y1 = posY;
                        y2 = posY + value;
                        posY = y2;
                    } else {
                        y1 = negY;
                        y2 = negY + Math.abs(value);
                        negY += Math.abs(value);
                    }

                    float bottom, top;
                    if(inverted){
                        bottom = y1 >= y2 ? y1 : y2;
                        top = y1 <= y2 ? y1 : y2;
                    }else{
                        top = y1 >= y2 ? y1 : y2;
                        bottom = y1 <= y2 ? y1 : y2;
                    }
                    bottom *= phaseY;
                    top *= phaseY;

                    addBar(bottom, x2, top, x1);
                }
            }
        }

        reset();
    }
}

package com.github.mikephil.charting.components;

/** Stand-in for MPAndroidChart's Legend: each data set's colour and label under the chart. */
public class Legend extends ComponentBase {
    public enum LegendForm {NONE, EMPTY, DEFAULT, SQUARE, CIRCLE, LINE}

    private LegendForm form = LegendForm.SQUARE;
    private boolean drawInside;

    public void setForm(LegendForm f) {
        form = f;
    }

    public LegendForm getForm() {
        return form;
    }

    public void setDrawInside(boolean b) {
        drawInside = b;
    }

    public boolean isDrawInsideEnabled() {
        return drawInside;
    }
}

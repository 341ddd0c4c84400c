/*
 * Fills a chart marker popup with the highlighted entry's value as prefix, value and unit suffix,
 * using labels chosen by setMarkerType. setMarkerType has to run before the marker is shown,
 * because prefix and postfix stay null until one of its four cases sets them.
 */
package com.melvivan.widget;

import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.Entry;
import com.melvivan.R;

import unnamed.DistanceFormatter;
import com.github.mikephil.charting.utils.MPPointF;
import com.github.mikephil.charting.highlight.Highlight;

public class ChartMarkerView extends MarkerView {
    private TextView contentView;
    private String postfix;
    private String prefix;
    private int markerType;

    public ChartMarkerView(Context context, int layoutResId) {
        super(context, layoutResId);
        contentView=findViewById(R.id.tvContent);
    }

    @Override
    public void refreshContent(Entry entry, Highlight highlight) {
        String format;
        // Type 1 formats the Y value with DistanceFormatter; every other type truncates Y to an
        // int, so 152.8 shows as 152.
        if(markerType==1) {
            format = String.valueOf(DistanceFormatter.format(entry.getY()));
        }else{
            format = String.valueOf((int) entry.getY());
        }
        contentView.setText(prefix+format+postfix);
        super.refreshContent(entry, highlight);
    }

    /**
     * Types 1 and 2 choose metric or imperial unit strings by imperialUnit, while types 3 and 4
     * ignore it and type 4 has an empty prefix. Any other value keeps the previous labels.
     */
    public void setMarkerType(int markerType,boolean imperialUnit) {
        this.markerType=markerType;
        switch (markerType) {
            //speed
            case 1:
                prefix=getContext().getString(R.string.max_speed);
                postfix = imperialUnit?
                        getContext().getString(R.string.unit_speed_mile):
                        getContext().getString(R.string.unit_speed);
                break;
            //elevation
            case 2:
                prefix=getContext().getString(R.string.max_elev);
                postfix = imperialUnit?
                        getContext().getString(R.string.unit_m_mile):
                        getContext().getString(R.string.unit_m);
                break;
            //cadence
            case 3:
                prefix=getContext().getString(R.string.max_cad);
                postfix=getContext().getString(R.string.cadence_rpm).toLowerCase();
                break;
            //hr
            case 4:
                prefix="";
                postfix=getContext().getString(R.string.heart_bpm).toLowerCase();
                break;
            default:
                break;
        }
    }

    @Override
    public MPPointF getOffset() {
        // Centers the marker horizontally on the point and raises it by its full height plus 10
        // px, so it sits above the entry.
        return new MPPointF(-(getWidth() >> 1), -getHeight() - 10);
    }
}

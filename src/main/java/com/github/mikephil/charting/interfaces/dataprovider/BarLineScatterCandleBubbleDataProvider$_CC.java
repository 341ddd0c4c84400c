/*
 * Supplies a static helper that returns a bar, line, scatter, candle or bubble data provider's
 * chart data by calling getData on the provider passed in.
 */
package com.github.mikephil.charting.interfaces.dataprovider;

import com.android.tools.r8.annotations.SynthesizedClassV2;
import com.github.mikephil.charting.data.ChartData;

@SynthesizedClassV2(kind = 8, versionHash = "b33e07cc0d03f9f0e6c4c883743d0373fd130388f5a551bfa15ea60a927a2ecb")
public final /* synthetic */ class BarLineScatterCandleBubbleDataProvider$_CC {
    public static /* synthetic */ ChartData $default$getData(BarLineScatterCandleBubbleDataProvider barLineScatterCandleBubbleDataProvider) {
        // Dispatches to the implementing class's getData, and a null provider throws
        // NullPointerException.
        return barLineScatterCandleBubbleDataProvider.getData();
    }
}

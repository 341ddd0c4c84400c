/*
 * Chart data provider that also exposes scatter data as a PickerAdapter.
 */
package unnamed;

public interface ScatterDataProvider extends ChartDataProvider {

    PickerAdapter getScatterData();
}

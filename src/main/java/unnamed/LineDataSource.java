/*
 * Declares a chart data provider that also exposes line-chart data.
 */
package unnamed;

public interface LineDataSource extends ChartDataProvider {

    /**
     * 获取折线数据
     */
    LineChartData getLineData();

}

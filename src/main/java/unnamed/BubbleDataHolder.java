package unnamed;

/**
 * Provides the data of a bubble chart.
 */
public interface BubbleDataHolder extends ChartDataProvider {

    /**
     * Data the bubble chart reads its entries from.
     */
    BubbleData getBubbleData();

}

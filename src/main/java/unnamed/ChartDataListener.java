/*
 * Listener contract adding a data-change notice to BleScanListener's callbacks.
 */
package unnamed;

public interface ChartDataListener extends BleScanListener {

    void onDataChanged(int datasourceIndex, int arrayIndex, int dataLength);
}

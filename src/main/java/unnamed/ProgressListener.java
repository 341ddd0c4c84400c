/*
 * BleScanListener that also receives integer progress updates through onProgress2.
 */
package unnamed;

public interface ProgressListener extends BleScanListener {
   void onProgress2(int progress);
}

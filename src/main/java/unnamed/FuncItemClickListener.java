/*
 * Declares one callback, onProgress, which takes an int progress value.
 */
package unnamed;

public interface FuncItemClickListener {
	public void onProgress(int percentProgress);
}

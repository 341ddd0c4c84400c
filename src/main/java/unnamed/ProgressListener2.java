package unnamed;

public interface ProgressListener2 {
	/**
	 * Single-method callback, so callers can pass a lambda.
	 */
	public void onProgress(int percentProgress);
}

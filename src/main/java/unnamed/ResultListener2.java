/*
 * Callback that receives one result whose type is bounded by SessionProvider.
 */
package unnamed;

public interface ResultListener2<T extends SessionProvider> {
	void onResult(T result);
}

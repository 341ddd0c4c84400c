/*
 * Abstract base holding one int code that is fixed at construction.
 */
package unnamed;

public abstract class CodedValue {
	public final int code;

	public CodedValue(int code) {
		this.code = code;
	}
}

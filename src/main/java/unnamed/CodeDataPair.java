/*
 * Pairs an int code with a byte array; the array reference is stored, not copied.
 */
package unnamed;

public final class CodeDataPair {
	public int code;
	public byte[] data;

	public CodeDataPair(int code, byte[] data) {
		this.code = code;

		this.data = data;
	}

	public final int getCode() {
		return this.code;
	}

	public final byte[] getData() {
		return this.data;
	}
}

/*
 * Holds one WrappedValue given at construction and returns it from getValue.
 */
package unnamed;

public class ValueWrapper {
    public WrappedValue value;

    public ValueWrapper(WrappedValue value) {
        this.value = value;
    }

    public WrappedValue getValue() {
        return this.value;
    }
}

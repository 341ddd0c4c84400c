/*
 * Pairs a message, passed to BaseValue, with an int; for example separator ":" with value 5 gives
 * describe "[" + super.toString() + ":'5']".
 */
package unnamed;

public abstract class IndexedValueBase extends BaseValue {

    public final int value;

    public IndexedValueBase(String msg, int value) {
        super(msg);
        this.value = value;
    }

    /**
     * Returns the value.
     *
     * @return
     *         the value
     */
    public double castToDouble() {
        return value;
    }

    public String describe(String separator) {
        StringBuffer buffer = new StringBuffer();
        buffer.append("[");
        buffer.append(super.toString());
        buffer.append(separator);
        buffer.append("'");
        buffer.append(value);
        buffer.append("']");
        return buffer.toString();
    }
}

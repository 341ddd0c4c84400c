/*
 * Immutable holder pairing a value with a time and its TimeUnit. Equality and hash cover all three
 * fields, and a null value is allowed while a null unit is rejected in the constructor.
 */
package unnamed;

import java.util.concurrent.TimeUnit;

public final class TimedValue<T> {
	public final T value;
	public final long time;
	public final TimeUnit unit;

	public TimedValue(T value, long time, TimeUnit unit) {
		this.value = value;
		this.time = time;
		this.unit = ObjectHelper.requireNonNull(unit, "unit is null");
	}

	public long getTime() {
		return this.time;
	}

	public T getValue() {
		return this.value;
	}

	@Override
	public boolean equals(Object object) {
		if(!(object instanceof TimedValue)) {
			return false;
		} else {
			TimedValue other = (TimedValue)object;
			return ObjectHelper.equals(this.value, other.value) && this.time == other.time && ObjectHelper.equals(this.unit, other.unit);
		}
	}

	@Override
	public int hashCode() {
		int hash = this.value != null?this.value.hashCode():0;
		// Combines with multiplier 31: first the value hash, then the long time folded to an int
		// by XOR with its shifted self, then the unit hash.
		return (hash * 31 + (int)(this.time ^ this.time >>> 31)) * 31 + this.unit.hashCode();
	}

	@Override
	public String toString() {
		return "Timed[time=" + this.time + ", unit=" + this.unit + ", value=" + this.value + "]";
	}
}

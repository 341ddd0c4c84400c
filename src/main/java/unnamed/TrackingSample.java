/*
 * Value type for one tracking sample, whose type code (1 to 5) selects which fields form its
 * string key, its equality and its hash. Types 1, 3 and 4 are keyed on sequence, index and
 * distance, type 5 uses duration instead of distance, and type 2 uses heart rate, cadence and
 * power. Other type codes have a null key, a tagged key of "", and are never equal to anything.
 * copy, which clone delegates to, duplicates every field into a new instance.
 */
package unnamed;

public final class TrackingSample {

    public int type;
    public int sequence = 0;
    public int index = 0;
    public int count = 0;
    public int distance = 0;
    public long duration = 0;
    public boolean valid = false;
    public int sampleCount = 0;
    public int maxSpeed = 0;
    public int heartRate = 0;
    public int cadence = 0;
    public int power = 0;
    public int signalStrength = -113;
    public short code = 0;
    public int maxValue = Short.MAX_VALUE;
    public int minValue = Integer.MAX_VALUE;
    public int minLatency = Integer.MAX_VALUE;
    public boolean enabled = true;
    public int quality = 99;
    public long timestamp = 0;

    public TrackingSample(int type, boolean valid) {
        this.type = type;
        this.valid = valid;
    }

    /**
     * Returns null for any type code outside 1 to 5.
     */
    public final String getKey() {
        switch (type) {
            case TYPE_A:
            case TYPE_C:
            case TYPE_D:
            case TYPE_E:
                return buildKeyA();
            case TYPE_B:
                return buildKeyB();
            default:
                break;
        }
        return null;
    }

    /**
     * Prefixes the key with 1 or 0 for enabled. Example: an enabled type-2 sample with heartRate
     * 120, cadence 80 and power 200 gives "1#2#120#80#200". A null or empty key gives "".
     */
    public final String getTaggedKey() {
        String key = getKey();
        if (key != null && key.length() > 0) {
            return (enabled ? 1 : 0) + "#" + key;
        }
        return "";
    }

    /**
     * Type 5 is measured by duration; every other type by distance.
     */
    public final long getPrimaryValue() {
        if (type == TYPE_E) {
            return duration;
        }
        return distance;
    }

    /**
     * The fourth field is always 0. Example: type 1, sequence 3, index 7, distance 500 gives
     * "1#3#7#0#500".
     */
    public final String buildKeyA() {
        return "" + type + "#" + sequence + "#" + index + "#" + 0 + "#" + getPrimaryValue();
    }

    /**
     * Only type and the three sensor readings, so type-2 samples with equal readings share a key.
     */
    public final String buildKeyB() {
        return "" + type + "#" + heartRate + "#" + cadence + "#" + power;
    }

    @Override
    public final Object clone() throws CloneNotSupportedException {
        return this.copy();
    }

    public final TrackingSample copy() {
        TrackingSample sample = new TrackingSample(type, valid);
        sample.sequence = sequence;
        sample.index = index;
        sample.count = count;
        sample.distance = distance;
        sample.duration = duration;
        sample.sampleCount = sampleCount;
        sample.maxSpeed = maxSpeed;
        sample.heartRate = heartRate;
        sample.cadence = cadence;
        sample.power = power;
        sample.signalStrength = signalStrength;
        sample.code = code;
        sample.maxValue = maxValue;
        sample.minValue = minValue;
        sample.minLatency = minLatency;
        sample.enabled = enabled;
        sample.quality = quality;
        sample.timestamp = timestamp;
        return sample;
    }

    @Override
    public final boolean equals(Object comparison) {
        if (comparison == null) {
            return false;
        }
        if (!(comparison instanceof TrackingSample)) {
            return false;
        }
        TrackingSample other = (TrackingSample) comparison;
        // Switching on the other sample's type and then requiring this type to match makes samples
        // of different types unequal.
        switch (other.type) {
            case TYPE_B:
                if (type != TYPE_B) {
                    return false;
                }
                return other.heartRate == heartRate && other.cadence == cadence && other.power == power;
            case TYPE_A:
                if (type != TYPE_A) {
                    return false;
                }
                return other.count == count && other.distance == distance && other.index == index;
            case TYPE_C:
                if (type != TYPE_C) {
                    return false;
                }
                return other.count == count && other.distance == distance && other.index == index;
            case TYPE_D:
                if (type != TYPE_D) {
                    return false;
                }
                return other.count == count && other.distance == distance && other.index == index;
            case TYPE_E:
                if (type != TYPE_E) {
                    return false;
                }
                return other.count == count && other.duration == duration && other.minLatency == minLatency;
            default:
                return false;
        }
    }

    @Override
    public final int hashCode() {
        int result = String.valueOf(type).hashCode()
                + String.valueOf(count).hashCode()
                + String.valueOf(distance).hashCode()
                + String.valueOf(index).hashCode();
        // Types 2 and 5 replace the default result computed above for the other types.
        if (type == TYPE_B) {
            result = String.valueOf(type).hashCode()
                    + String.valueOf(heartRate).hashCode()
                    + String.valueOf(cadence).hashCode()
                    + String.valueOf(power).hashCode();
        }
        if (type == TYPE_E) {
            result = String.valueOf(type).hashCode()
                    + String.valueOf(count).hashCode()
                    + String.valueOf(duration).hashCode()
                    + String.valueOf(minLatency).hashCode();
        }
        return result;
    }

    /**
     * Type codes read by the switches in getKey and equals; 1, 3 and 4 behave the same.
     */
    private static final int TYPE_A = 1;
    private static final int TYPE_B = 2;
    private static final int TYPE_C = 3;
    private static final int TYPE_D = 4;
    private static final int TYPE_E = 5;
}

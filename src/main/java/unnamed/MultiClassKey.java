/*
 * Key made of two required classes and one optional class, for use in hash-based lookups.
 * setClasses lets one instance be refilled and reused. equals and hashCode treat first and second
 * as non-null but accept a null third.
 */
package unnamed;

public class MultiClassKey {
    public Class<?> first;
    public Class<?> second;
    public Class<?> third; // 第三个类

    public MultiClassKey() {
        // 默认构造函数
    }

    public MultiClassKey(Class<?> first, Class<?> second, Class<?> third) {
        setClasses(first, second, third);
    }


    public void setClasses(Class<?> first, Class<?> second, Class<?> third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }


    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        MultiClassKey that = (MultiClassKey) o;
        // A null first or second throws NullPointerException here. third is compared through
        // EqualityUtils.nullSafeEquals.
        return first.equals(that.first) && second.equals(that.second) && EqualityUtils.nullSafeEquals(third, that.third);
    }

    @Override
    public int hashCode() {
        int result = first.hashCode();
        result = 31 * result + second.hashCode();
        // A null third adds 0, so two keys that differ only by both having a null third hash the
        // same.
        result = 31 * result + (third != null ? third.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "MultiClassKey{" +
                "first=" + first +
                ", second=" + second +
                '}';
    }
}

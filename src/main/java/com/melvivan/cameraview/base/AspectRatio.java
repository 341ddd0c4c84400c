/*
 * Represents a width:height ratio reduced by its greatest common divisor, with of as the factory
 * that returns one shared instance per reduced pair from a two-level cache keyed by width, then
 * height. parse, inverse and the Parcelable creator all go through of, so they hit the same cache.
 * Instances order by their float value and compare equal by stored width and height.
 */
package com.melvivan.cameraview.base;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.collection.SparseArrayCompat;

import unnamed.Size;
import unnamed.ArgumentChecks;

public class AspectRatio implements Comparable<AspectRatio>, Parcelable {

    public static AspectRatio parse(String ratio) {
        // Splits at the first colon: "16:9" gives of(16, 9), while "4:3:2" fails because "3:2" is
        // not an integer, which raises IllegalArgumentException.
        int position = ratio.indexOf(':');
        if (position == -1) {
            ArgumentChecks.failWith("Malformed aspect ratio: ", ratio, "");
            return null;
        }
        try {
            int x = Integer.parseInt(ratio.substring(0, position));
            int y = Integer.parseInt(ratio.substring(position + 1));
            return AspectRatio.of(x, y);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Malformed aspect ratio: " + ratio, e);
        }
    }

    /**
     * 比例的值
     *
     * @param width：宽度
     * @param height：高度
     */
    public static AspectRatio of(int width, int height) {
        // Example: of(1920, 1080) finds gcd 120 and becomes 16:9, the same instance that of(16, 9)
        // returns.
        int gcd = gcd(width, height);
        width /= gcd;
        height /= gcd;
        SparseArrayCompat<SparseArrayCompat<AspectRatio>> arrayOfRatios = cache;
        SparseArrayCompat<AspectRatio> ratiosOfWidth = arrayOfRatios.get(width);
        if (ratiosOfWidth == null) {
            AspectRatio result = new AspectRatio(width, height);
            ratiosOfWidth = new SparseArrayCompat<>();
            ratiosOfWidth.put(height, result);
            arrayOfRatios.put(width, ratiosOfWidth);
            return result;
        } else {
            AspectRatio result = ratiosOfWidth.get(height);
            if (result == null) {
                result = new AspectRatio(width, height);
                ratiosOfWidth.put(height, result);
            }
            return result;
        }
    }

    /**
     * 获取宽高的最大公约数
     *
     * @param a：宽度
     * @param b：高度
     * @return 最大公约数
     */
    public static int gcd(int a, int b) {
        // Euclid's algorithm: gcd(1920, 1080) steps through the remainders 840, 240, 120 and 0,
        // and returns 120.
        while (b != 0) {
            int c = b;
            b = a % b;
            a = c;
        }
        return a;
    }

    public final int width;
    public final int height;

    /**
     * The public constructor stores its arguments unreduced and bypasses the cache, so new
     * AspectRatio(32, 18) does not equal of(16, 9).
     */
    public AspectRatio(int width, int height) {
        this.width = width;
        this.height = height;
    }


    /**
     * 和另一个比较值
     *
     * @param other：参照对象
     * @return 和参照对象比较
     */
    @Override
    public int compareTo(AspectRatio other) {
        if (equals(other)) {
            return 0;
        }

        // Unequal ratios never return 0; the sign of the float difference decides, so 4:3 (1.333)
        // against 16:9 (1.778) gives -1.
        float diff = this.getRatio() - other.getRatio();
        return (diff > 0) ? 1 : -1;
    }

    /**
     * 获取宽度
     *
     * @return 宽度
     */
    public int getWidth() {
        return width;
    }

    /**
     * 获取高度
     *
     * @return 高度
     */
    public int getHeight() {
        return height;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        } else if (this == obj) {
            return true;
        } else if (obj instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) obj;
            return width == ratio.width && height == ratio.height;
        }
        return false;
    }

    public AspectRatio inverse() {
        // 16:9 gives the cached 9:16.
        return of(height, width);
    }

    public boolean matches(Size size) {
        // Reduces the size the same way of does, so a 1280x720 size (gcd 80) matches 16:9.
        int gcd = gcd(size.getWidth(), size.getHeight());
        int x = size.getWidth() / gcd;
        int y = size.getHeight() / gcd;
        return width == x && height == y;
    }

    @Override
    public int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return height ^ ((width << (Integer.SIZE / 2)) | (width >>> (Integer.SIZE / 2)));
    }

    public float getRatio() {
        return width / (float) height;
    }

    @Override
    public String toString() {
        return width + ":" + height;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeInt(width);
        out.writeInt(height);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {

        @Override
        public AspectRatio createFromParcel(Parcel in) {
            // Java evaluates arguments left to right, so width is read before height, matching the
            // order in writeToParcel; the result is reduced and cached through of.
            return AspectRatio.of(in.readInt(), in.readInt());
        }

        @Override
        public AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };

    /**
     * 比率缓存
     */
    public static final SparseArrayCompat<SparseArrayCompat<AspectRatio>> cache =
            new SparseArrayCompat<>(16);

}

/*
 * Holds a width:height ratio. The static `of` reduces a pair by its greatest common divisor and
 * returns the instance cached in `ratioCache` for that reduced pair, keyed by reduced width and
 * then reduced height. Repeated calls with an equivalent pair therefore give back the same object.
 * `matches` reduces a Size the same way and compares terms. Ordering uses the float quotient.
 * Parcelling writes both terms and reads them back through `of`, so a value read from a Parcel
 * comes from the same cache.
 */
package com.meituan.android.edfu.camerainterface.camera;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

public class AspectRatio implements Comparable, Parcelable {

    public static final SparseArray<SparseArray<AspectRatio>> ratioCache = new SparseArray<>(16);
    public static final AspectRatio defaultRatio = new AspectRatio(16, 9);

    public final int widthRatio;

    public final int heightRatio;

    public AspectRatio(int widthRatio, int heightRatio) {
        this.widthRatio = widthRatio;
        this.heightRatio = heightRatio;
    }

    /**
     * Euclid's algorithm: of(1920, 1080) goes through remainders 840, 240, 120, 0 and stops with
     * gcd 120, giving 16:9. A zero height leaves gcd = width, so of(5, 0) gives 1:0. Both zero
     * leaves gcd 0, and the division throws ArithmeticException.
     */
    public static AspectRatio of(int width, int height) {
        // greatest common divisor of width and height
        int gcd = width;
        int remainder = height;
        while (remainder != 0) {
            int temp = gcd % remainder;
            gcd = remainder;
            remainder = temp;
        }
        int x = width / gcd;
        int y = height / gcd;

        // check whether the ratio is in the cache
        SparseArray<AspectRatio> arrayWithX = ratioCache.get(x);
        if (arrayWithX == null) {
            // we have to create both the arrayWithX and ratio
            AspectRatio ratio = new AspectRatio(x, y);
            arrayWithX = new SparseArray<>();
            arrayWithX.put(y, ratio);
            ratioCache.put(x, arrayWithX);
            return ratio;
        }

        // arrayWithX exists but ratio could be still missing
        AspectRatio ratio = arrayWithX.get(y);
        if (ratio == null) {
            ratio = new AspectRatio(x, y);
            arrayWithX.put(y, ratio);
        }
        // ratio has been found in the cache
        return ratio;
    }

    /**
     * Reduces the size the same way `of` does and compares it with this ratio's stored terms. For
     * example, 1280x720 reduces to 16:9 and matches `defaultRatio`. Only a ratio built with
     * reduced terms can match.
     */
    public final boolean matches(Size size) {
        // greatest common divisor of the size's width and height
        int gcd = size.width;
        int remainder = size.height;
        while (remainder != 0) {
            int temp = gcd % remainder;
            gcd = remainder;
            remainder = temp;
        }
        int x = size.width / gcd;
        int y = size.height / gcd;
        return widthRatio == x && heightRatio == y;
    }

    @Override
    public final int compareTo(Object o) {
        AspectRatio ratio = (AspectRatio) o;
        // Returns 0 only when equals holds. Otherwise the larger quotient sorts after the smaller
        // one, so 4:3 (1.33) orders before 16:9 (1.78).
        return equals(ratio) ? 0 : getRatio() - ratio.getRatio() > 0 ? 1 : -1;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (o instanceof AspectRatio) {
            AspectRatio ratio = (AspectRatio) o;
            return widthRatio == ratio.widthRatio && heightRatio == ratio.heightRatio;
        }
        return false;
    }

    @Override
    public final String toString() {
        return widthRatio + ":" + heightRatio;
    }

    public final float getRatio() {
        return (float) widthRatio / heightRatio;
    }

    @Override
    public final int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return heightRatio ^ ((widthRatio << (Integer.SIZE / 2)) | (widthRatio >>> (Integer.SIZE / 2)));
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(widthRatio);
        dest.writeInt(heightRatio);
    }

    public static final Creator<AspectRatio> CREATOR = new Creator<AspectRatio>() {

        @Override
        public final AspectRatio createFromParcel(Parcel source) {
            // Reads width then height, the order writeToParcel wrote them. Going through `of`
            // re-reduces the pair and returns the cached instance.
            return AspectRatio.of(source.readInt(), source.readInt());
        }

        @Override
        public final AspectRatio[] newArray(int size) {
            return new AspectRatio[size];
        }
    };
}

/*
 * Holds an immutable width and height pair. Sizes are ordered by area, equal only when both
 * dimensions match, and printed as "WxH".
 */
package com.meituan.android.edfu.camerainterface.camera;

public class Size implements Comparable {

    public final int width;

    public final int height;

    public Size(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final int compareTo(Object o) {
        Size size = (Size) o;
        // Orders by area, so 1280x720 and 720x1280 compare as 0 although they are not equal. In
        // SizeMap's per-ratio TreeSets this cannot merge distinct sizes, because two sizes with
        // the same ratio and the same area are identical. Large products can overflow int.
        return width * height - size.width * size.height;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == null) {
            return false;
        } else if (this == o) {
            return true;
        } else if (o instanceof Size) {
            Size size = (Size) o;
            return width == size.width && height == size.height;
        }
        return false;
    }

    @Override
    public final String toString() {
        return width + "x" + height;
    }

    @Override
    public final int hashCode() {
        // assuming most sizes are <2^16, doing a rotate will give us perfect hashing
        return height ^ ((width << ( Integer.SIZE / 2)) | (width>>>( Integer.SIZE / 2)));
    }
}

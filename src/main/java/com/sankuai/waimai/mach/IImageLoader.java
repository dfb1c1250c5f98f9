/*
 * Image-loading contract that takes an ImageDescriptor holding up to three ImageSource candidates,
 * plus a target; the ImageView overload is deprecated in favour of ImageTarget. ImageSource is a
 * Serializable value object whose equality and hash use only uri, quality and preferredSize, so
 * sourceType, webpOption and format never affect matching. The transient isDebug and retry flags
 * are skipped during serialization.
 */
package com.sankuai.waimai.mach;

import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public interface IImageLoader {
    /**
     * 请使用 loadImage(ImageDescriptor, ImageTarget)
     */
    @Deprecated
    void loadImage(ImageDescriptor imageDescriptor, ImageView target);

    void loadImage(ImageDescriptor imageDescriptor, ImageTarget target);

    class ImageDescriptor {
        public ImageSource primarySource;
        public ImageSource secondarySource;
        public ImageSource tertiarySource;

        @Keep
        public static class ImageSource implements Serializable {
            public String uri;
            public int sourceType;
            /**
             * Starts at QUALITY_UNSPECIFIC (-1) rather than the int default 0.
             */
            public int quality = QUALITY_UNSPECIFIC;
            public int webpOption;
            public int format = IMAGE_SOURCE_UNKNOWN;

            public static final int QUALITY_UNSPECIFIC = -1;
            public static final int WEBP_OPTION_UNSPECIFIC = -1;
            public static final int IMAGE_SOURCE_UNKNOWN = 0;
            public static final int IMAGE_SOURCE_NET = 1;
            public static final int IMAGE_SOURCE_LOCAL = 2;
            public static final int WEBP_OPTION_NOT_USE = 0;
            public static final int WEBP_OPTION_USE = 1;
            @Nullable
            public int[] preferredSize;

            public transient boolean isDebug;
            public transient boolean retry;

            @Override
            public boolean equals(Object obj) {
                // With isDebug set, equals returns false for every argument, the same instance
                // included, so a debug source matches nothing.
                if (isDebug) {
                    return false;
                }
                if (this == obj) return true;
                if (obj == null || getClass() != obj.getClass()) return false;
                ImageSource that = (ImageSource) obj;
                return quality == that.quality &&
                        Objects.equals(uri, that.uri) &&
                        Arrays.equals(preferredSize, that.preferredSize);
            }

            @Override
            public int hashCode() {
                // Hash starts from uri and quality, then folds in the array contents with
                // multiplier 31; these are the same fields equals compares.
                int result = Objects.hash(uri, quality);
                result = 31 * result + Arrays.hashCode(preferredSize);
                return result;
            }

            /**
             * Returns false for a null source, or for a source whose uri is null or empty.
             */
            public static boolean isImageSourceAvailable(ImageSource imageSource) {
                return imageSource != null && !TextUtils.isEmpty(imageSource.uri);
            }
        }
    }
}

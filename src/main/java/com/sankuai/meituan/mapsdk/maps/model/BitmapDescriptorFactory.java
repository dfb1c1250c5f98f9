/*
 * Creates BitmapDescriptors from bitmaps or raw resources, giving each a numbered id from a shared
 * atomic counter.
 */
package com.sankuai.meituan.mapsdk.maps.model;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import androidx.annotation.Nullable;

import com.sankuai.meituan.mapsdk.R;
import com.sankuai.meituan.mapsdk.mapcore.MTMapServiceCenter;

import java.io.InputStream;
import java.util.concurrent.atomic.AtomicLong;

public final class BitmapDescriptorFactory {
    /**
     * Shared across threads; addAndGet keeps ids distinct, e.g. the first call gives
     * meituanmapsdk_1 and the second meituanmapsdk_2.
     */
    public static final AtomicLong idCounter = new AtomicLong(0);

    public static BitmapDescriptor fromBitmap(@Nullable Bitmap bitmap) {
        // The counter advances before the null check, so a null bitmap still consumes a number.
        String s = new StringBuilder("meituanmapsdk_").append(idCounter.addAndGet(1)).toString();
        return bitmap == null ? null : new BitmapDescriptor(s, bitmap);
    }

    public static BitmapDescriptor createUniqueDescriptor(Bitmap bitmap) {
        return fromBitmap(bitmap);
    }

    public static BitmapDescriptor fromResource(int i) {
        BitmapDescriptor fromBitmap;
        try {
            // Without a context set on MTMapServiceCenter, or on any read or decode exception, the
            // method returns null; try-with-resources closes the stream.
            Context context = MTMapServiceCenter.context;
            if (context != null) {
                try (InputStream in = context.getResources().openRawResource(i)) {
                    fromBitmap = fromBitmap(BitmapFactory.decodeStream(in));
                    return fromBitmap;
                }
            }
        } catch (Exception e) {
        }
        fromBitmap = null;
        return fromBitmap;
    }


    public static BitmapDescriptor defaultMarker() {
        return fromResource(R.drawable.marker_default);
    }

}

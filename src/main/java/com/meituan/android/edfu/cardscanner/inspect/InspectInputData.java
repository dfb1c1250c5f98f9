/*
 * Holds one frame to inspect plus an optional region; cacheInput fills it.
 */
package com.meituan.android.edfu.cardscanner.inspect;

import android.graphics.Rect;

import com.meituan.android.edfu.edfucamera.argorithm.RawImage;

public class InspectInputData {
     public Rect region;
     public RawImage image;
}

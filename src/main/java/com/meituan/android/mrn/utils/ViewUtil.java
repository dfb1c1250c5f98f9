package com.meituan.android.mrn.utils;

import android.graphics.Point;

/**
 * Holds one public static, mutable Point named screenPoint.
 */
public class ViewUtil {

    public static Point screenPoint;

}

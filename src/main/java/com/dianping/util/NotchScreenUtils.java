/*
 * Declares an empty class marked with TargetApi for API level 5.
 */
package com.dianping.util;

import android.annotation.TargetApi;

@TargetApi(5)
public class NotchScreenUtils {
}

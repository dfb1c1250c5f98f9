/*
 * Empty holder class, visible only within the library group.
 */
package com.meituan.passport.exception.skyeyemonitor;

import androidx.annotation.RestrictTo;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class SkyEyeMonitorConstants {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.meituan.passport.exception.skyeyemonitor;

public class SkyEyeMonitorFactory {
}

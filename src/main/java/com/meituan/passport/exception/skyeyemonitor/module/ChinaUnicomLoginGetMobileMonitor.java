/*
 * Declares an empty class with no fields or methods.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

public class ChinaUnicomLoginGetMobileMonitor {
}

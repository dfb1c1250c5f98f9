/*
 * Declares an empty interface with no methods.
 */
package com.meituan.passport.exception.skyeyemonitor.module;

public interface IPassportMonitor {
}

/*
 * Empty class with no fields or methods; it holds no state.
 */
package com.meituan.android.common.horn.extra;

public class DeviceLevel {}

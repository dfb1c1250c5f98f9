/*
 * Declares a public class with no fields or methods, so nothing in it runs.
 */
package com.sankuai.meituan.mapfoundation.device;

public class DeviceUtils {

}

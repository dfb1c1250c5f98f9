/*
 * Declares a public class with no members beyond its implicit constructor.
 */
package com.sankuai.meituan.skyeye.library;

public  class  SkyeyeMonitorFactory {



}

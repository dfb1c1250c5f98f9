/*
 * Declares an empty public interface with no constants or methods.
 */
package com.sankuai.meituan.skyeye.library;

public interface SkyeyeConstants {

}

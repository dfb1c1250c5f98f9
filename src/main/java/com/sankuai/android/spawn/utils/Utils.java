/*
 * Declares a utility class with no members or behavior.
 */
package com.sankuai.android.spawn.utils;

public class Utils {

}

/*
 * Empty class that declares no fields or methods.
 */
package com.sankuai.meituan.model;

public class SharedPreferencesUtils {
}

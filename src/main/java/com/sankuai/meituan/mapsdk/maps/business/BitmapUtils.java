/*
 * An empty class with no fields or methods.
 */
package com.sankuai.meituan.mapsdk.maps.business;

public class BitmapUtils {
}

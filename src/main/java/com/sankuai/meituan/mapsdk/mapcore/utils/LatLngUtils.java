/*
 * Declares an empty final utility class with no members.
 */
package com.sankuai.meituan.mapsdk.mapcore.utils;

public final class LatLngUtils {
}

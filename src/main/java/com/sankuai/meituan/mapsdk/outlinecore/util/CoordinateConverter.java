/*
 * A final class with no fields, constructors or methods declared.
 */
package com.sankuai.meituan.mapsdk.outlinecore.util;

public final class CoordinateConverter {
}

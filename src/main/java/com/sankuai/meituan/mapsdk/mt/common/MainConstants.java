/*
 * Declares a constants class that has no members.
 */
package com.sankuai.meituan.mapsdk.mt.common;

public class MainConstants {
}

/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.android.neohybrid.neo.bridge.constants;

public class NeoBridgeConstants {
}

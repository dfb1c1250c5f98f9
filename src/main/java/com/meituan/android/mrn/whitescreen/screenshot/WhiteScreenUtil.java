/*
 * Declares a class with no members, holding no state or behavior.
 */
package com.meituan.android.mrn.whitescreen.screenshot;

public class WhiteScreenUtil {
}

/*
 * Deprecated class with no members; only its type remains usable.
 */
package com.meituan.android.common.locate;

@Deprecated
public class LocationMode {
}

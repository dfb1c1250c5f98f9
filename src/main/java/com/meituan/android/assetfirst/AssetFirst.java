/*
 * Declares a public class that has no members at all.
 */
package com.meituan.android.assetfirst;

public class AssetFirst {
}

/*
 * Declares an empty public class with no fields or methods in the provider package.
 */
package com.meituan.android.common.locate.provider;

public class LocationProviderHelper {
}

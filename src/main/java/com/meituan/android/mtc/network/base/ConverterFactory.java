/*
 * Defines an empty public class with no fields or methods.
 */
package com.meituan.android.mtc.network.base;

public class ConverterFactory {
}

/*
 * Empty class with no fields or methods.
 */
package com.meituan.android.recce.bench;

public class BenchTrace {
}

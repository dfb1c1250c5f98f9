/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.metrics.util;

public class ProcessLock {
}

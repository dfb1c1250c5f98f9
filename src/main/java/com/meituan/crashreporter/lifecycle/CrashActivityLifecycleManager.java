/*
 * Deprecated, empty class with no fields or methods of its own.
 */
package com.meituan.crashreporter.lifecycle;

@Deprecated
public class CrashActivityLifecycleManager {
}

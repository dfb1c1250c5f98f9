/*
 * Empty class with no fields or methods.
 */
package com.meituan.crashreporter.crash;

public class CrashKey {
}

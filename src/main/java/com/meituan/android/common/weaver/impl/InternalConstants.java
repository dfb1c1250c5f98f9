/*
 * Declares an empty interface with no constants or methods.
 */
package com.meituan.android.common.weaver.impl;

@SuppressWarnings("unused")
public interface InternalConstants {
}

/*
 * Declares an empty final class with no fields or methods.
 */
package com.meituan.android.base;

public final class ChannelConfig {
}

/*
 * Declares the ChannelWriter class, which has no members.
 */
package com.meituan.android.walle;

public final class ChannelWriter {
}

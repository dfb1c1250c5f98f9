/*
 * Declares the ChannelInfo class, which has no members.
 */
package com.meituan.android.walle;

public class ChannelInfo {
}

/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.meituan.android.recce.common.bridge.request.utils;

public final class NetworkConfigUtils {

}

/*
 * Final class that declares no members of its own.
 */
package com.meituan.longcat.android.net.apis;

public final class ApisConstant {
}

/*
 * Final class with no fields or methods, so it does nothing.
 */
package com.sankuai.meituan.mapfoundation.security;

public final class AESGCMUtils {
}

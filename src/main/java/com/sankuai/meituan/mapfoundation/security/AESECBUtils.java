/*
 * Empty final class that declares no members, so it has no behavior.
 */
package com.sankuai.meituan.mapfoundation.security;

public final class AESECBUtils {
}

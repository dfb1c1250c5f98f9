/*
 * Declares an empty final class with no members.
 */
package com.meituan.android.pay.base.utils.function;

public final class CollectionUtils {
}

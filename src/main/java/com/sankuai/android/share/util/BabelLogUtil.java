/*
 * Declares an empty utility class with no fields or methods.
 */
package com.sankuai.android.share.util;

public class BabelLogUtil {
}

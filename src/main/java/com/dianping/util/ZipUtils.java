/*
 * Declares a final class with no members, so it cannot be subclassed.
 */
package com.dianping.util;

public final class ZipUtils {
}

/*
 * Public class without members, initializers or nested types of any kind.
 */
package com.dianping.util;

public class StringUtil {
}

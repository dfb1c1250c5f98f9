/*
 * Empty utility class with no members.
 */
package com.sankuai.meituan.mtlive.core.utils;

public class TraceUtil {
}

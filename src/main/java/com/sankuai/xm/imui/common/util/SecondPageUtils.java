/*
 * Declares an empty public class that has no members.
 */
package com.sankuai.xm.imui.common.util;

public class SecondPageUtils {
}

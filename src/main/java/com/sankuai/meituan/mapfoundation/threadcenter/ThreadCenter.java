/*
 * Declares an empty public class with no members or behavior.
 */
package com.sankuai.meituan.mapfoundation.threadcenter;

public class ThreadCenter {
}

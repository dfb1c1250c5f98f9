/*
 * Declares an empty public class with no fields or methods.
 */
package com.dianping.nvnetwork.util;

public class NetWorkLog {
}

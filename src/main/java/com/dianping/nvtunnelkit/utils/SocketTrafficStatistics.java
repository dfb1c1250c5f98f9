/*
 * Declares an empty class with no fields or methods.
 */
package com.dianping.nvtunnelkit.utils;

public class SocketTrafficStatistics {
}

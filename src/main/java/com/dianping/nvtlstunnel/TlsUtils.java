/*
 * Declares an empty public class with no fields or methods.
 */
package com.dianping.nvtlstunnel;

public class TlsUtils {
}

/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.meituan.metrics.traffic.mtlive;

public class ReportUtil {
}

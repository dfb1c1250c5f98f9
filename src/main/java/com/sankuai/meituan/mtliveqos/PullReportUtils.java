/*
 * Empty class with no fields or methods.
 */
package com.sankuai.meituan.mtliveqos;

public class PullReportUtils {
}

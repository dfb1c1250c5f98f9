/*
 * Declares an interface that has no members.
 */
package com.meituan.metrics.common;

public interface Constants {
}

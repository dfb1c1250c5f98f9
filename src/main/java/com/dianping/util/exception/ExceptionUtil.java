/*
 * Declares an empty exception utility class with no members or behavior.
 */
package com.dianping.util.exception;

public class ExceptionUtil {
}

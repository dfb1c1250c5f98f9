/*
 * Declares an empty class with no fields or methods.
 */
package com.meituan.msi.location.api;

public class ResponseUtils {
}

/*
 * Declares an empty utility class with no fields or methods.
 */
package com.dianping.mapi.msi.utils;

public class SigUtils {
}

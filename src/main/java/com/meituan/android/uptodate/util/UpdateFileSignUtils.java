/*
 * Declares the UpdateFileSignUtils class, which has no members.
 */
package com.meituan.android.uptodate.util;

public class UpdateFileSignUtils {
}

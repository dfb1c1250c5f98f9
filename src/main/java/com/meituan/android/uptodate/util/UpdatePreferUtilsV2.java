/*
 * Declares the UpdatePreferUtilsV2 class, which has no members.
 */
package com.meituan.android.uptodate.util;

public class UpdatePreferUtilsV2 {
}

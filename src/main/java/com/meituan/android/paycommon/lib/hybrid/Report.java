/*
 * Declares an empty Report class with no members.
 */
package com.meituan.android.paycommon.lib.hybrid;

public class Report {
}

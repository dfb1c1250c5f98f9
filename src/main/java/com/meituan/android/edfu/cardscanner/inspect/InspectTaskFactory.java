/*
 * Declares no members, so it creates no tasks.
 */
package com.meituan.android.edfu.cardscanner.inspect;

public class InspectTaskFactory {
}

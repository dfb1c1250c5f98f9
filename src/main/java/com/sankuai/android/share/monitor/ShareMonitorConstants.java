/*
 * Declares ShareMonitorConstants as a plain class with no fields or methods.
 */
package com.sankuai.android.share.monitor;

public class ShareMonitorConstants {
}

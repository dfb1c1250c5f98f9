/*
 * Declares an empty constants holder with no members.
 */
package com.meituan.android.neohybrid.base.jshandler;

public class BridgeConstants {
}

/*
 * Declares no members, so its instances carry no data.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

public class FFPRecord {
}

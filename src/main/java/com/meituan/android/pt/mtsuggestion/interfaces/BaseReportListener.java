/*
 * Abstract class with no members, so subclasses inherit nothing from it.
 */
package com.meituan.android.pt.mtsuggestion.interfaces;

public abstract class BaseReportListener {

}

/*
 * Declares no members, so instances carry no state or behavior.
 */
package com.meituan.android.finance.logger;

public class FinLogger {
}

/*
 * Declares an empty, non-final public class with no members.
 */
package com.meituan.android.cashier.oneclick.constant;

public class OneClickDegradeScene {
}

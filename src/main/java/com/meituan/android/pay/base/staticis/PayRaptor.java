/*
 * Declares an empty class with no members or behavior.
 */
package com.meituan.android.pay.base.staticis;

public class PayRaptor {
}

/*
 * Empty public class in the number package; declares no members.
 */
package com.meituan.android.pay.base.utils.number;

public class Comparator {
}

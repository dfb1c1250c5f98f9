/*
 * Final class with no members beyond its implicit default constructor.
 */
package com.meituan.android.finthirdpayadapter;

public final class ThirdPayCatConstants {
}

/*
 * Non-final class with no members beyond the implicit default constructor.
 */
package com.meituan.android.finthirdpayadapter;

public class ThirdPayersID {
}

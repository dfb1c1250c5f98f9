/*
 * Declares an empty Constants class with no members or behavior.
 */
package com.meituan.android.payrouter.remake;

public class Constants {
}

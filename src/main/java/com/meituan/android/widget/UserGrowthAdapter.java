/*
 * Declares an abstract class with no members or behavior of its own.
 */
package com.meituan.android.widget;

public abstract class UserGrowthAdapter {
}

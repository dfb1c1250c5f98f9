package com.meituan.android.recce;

/**
 * Declares a final class that has no declared members.
 */
public final class RecceConstant {
}

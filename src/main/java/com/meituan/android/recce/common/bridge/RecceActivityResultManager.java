/*
 * Empty class with no fields or methods, so it holds no state.
 */
package com.meituan.android.recce.common.bridge;

public class RecceActivityResultManager {
}

/*
 * Empty class that declares no fields, methods or constructors.
 */
package com.meituan.android.pt.mtsuggestion;

public class SuggestionLogUtils {
}

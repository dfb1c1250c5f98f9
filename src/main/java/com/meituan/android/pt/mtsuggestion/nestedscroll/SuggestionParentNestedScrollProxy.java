/*
 * Declares a final class that has no declared fields or methods.
 */
package com.meituan.android.pt.mtsuggestion.nestedscroll;

public final class SuggestionParentNestedScrollProxy {

}

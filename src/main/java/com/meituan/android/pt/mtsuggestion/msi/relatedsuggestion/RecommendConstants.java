/*
 * Declares a public class with no fields or methods.
 */
package com.meituan.android.pt.mtsuggestion.msi.relatedsuggestion;

public class RecommendConstants {
}

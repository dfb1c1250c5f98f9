/*
 * Declares an empty class with no fields, methods or state.
 */
package com.meituan.android.techstack;

public class CIPDynamicContentTracker {
}

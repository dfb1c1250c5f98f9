/*
 * Declares an empty class with no fields or methods.
 */
package com.meituan.android.privacy.interfaces;

public class PrivacyUtils {
}

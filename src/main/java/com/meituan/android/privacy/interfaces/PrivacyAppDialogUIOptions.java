/*
 * Declares an empty public options class with no fields or methods.
 */
package com.meituan.android.privacy.interfaces;

public class PrivacyAppDialogUIOptions {
}

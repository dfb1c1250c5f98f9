/*
 * Declares no constants, fields or methods of its own.
 */
package com.meituan.android.mrn;

public class MRNPrivacyConstant {
}

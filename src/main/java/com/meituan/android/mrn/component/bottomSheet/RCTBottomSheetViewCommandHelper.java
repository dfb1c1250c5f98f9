/*
 * Declares an empty public class with no fields, methods or constructors.
 */
package com.meituan.android.mrn.component.bottomSheet;

public class RCTBottomSheetViewCommandHelper {
}

/*
 * Declares no members, so it holds no constants to share.
 */
package com.meituan.android.edfu.cardscanner.constants;

public class CardScanConstants {
}

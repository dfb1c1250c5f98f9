/*
 * Declares a public class in this package with no fields or methods.
 */
package com.sankuai.android.share.keymodule.SharePanel;

public class LyingKitShareUtils {
}

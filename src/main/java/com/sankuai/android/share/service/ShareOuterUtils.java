/*
 * Declares an empty service-package class with no fields or methods.
 */
package com.sankuai.android.share.service;

public class ShareOuterUtils {
}

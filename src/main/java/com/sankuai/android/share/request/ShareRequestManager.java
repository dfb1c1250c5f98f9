/*
 * Declares an empty request-package class with no fields or methods.
 */
package com.sankuai.android.share.request;

public class ShareRequestManager {
}

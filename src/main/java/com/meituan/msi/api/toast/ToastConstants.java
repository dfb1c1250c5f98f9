/*
 * Declares an empty class with no fields or methods.
 */
package com.meituan.msi.api.toast;

public class ToastConstants {
}

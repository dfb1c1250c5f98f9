/*
 * Declares an empty public class with no fields or methods.
 */
package com.meituan.android.privacy.interfaces;

public class PermissionGuardFactory {
}

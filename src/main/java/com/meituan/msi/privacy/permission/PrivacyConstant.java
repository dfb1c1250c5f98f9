/*
 * Declares an empty class with no fields or methods.
 */
package com.meituan.msi.privacy.permission;

public class PrivacyConstant {
}

/*
 * Empty class with no fields or methods, kept in the constants package.
 */
package com.meituan.msi.constants;

public class MPConstant {
}

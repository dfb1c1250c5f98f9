/*
 * Declares an empty final class with no fields or methods.
 */
package com.meituan.msi.pip;

public final class UIUtil {
}

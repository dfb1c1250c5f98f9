/*
 * Declares an empty class with no fields or methods.
 */
package com.meituan.msi.pip;

public class PipInfo {
}

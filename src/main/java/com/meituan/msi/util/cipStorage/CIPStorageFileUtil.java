/*
 * Declares an empty class that holds no fields or methods.
 */
package com.meituan.msi.util.cipStorage;

public class CIPStorageFileUtil {
}

/*
 * Empty base type that each of the ROM-specific utility classes extends.
 */
package com.meituan.msi.util.rom;

public class BaseUtils {
}

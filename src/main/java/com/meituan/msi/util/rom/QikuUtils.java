/*
 * Subclass of BaseUtils with no members beyond those it inherits.
 */
package com.meituan.msi.util.rom;

public class QikuUtils extends BaseUtils {
}

/*
 * Declares an empty class with no fields or methods.
 */
package com.sankuai.meituan.preloaded.channel;

public class ROMUtils {
}

/*
 * A public class with no fields or methods of its own.
 */
package com.sankuai.meituan.library;

public class MTTabConstants {
}

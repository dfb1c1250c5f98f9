/*
 * A public interface with no constants or methods of its own.
 */
package com.sankuai.meituan.library;

public interface MainPageConstants {
}

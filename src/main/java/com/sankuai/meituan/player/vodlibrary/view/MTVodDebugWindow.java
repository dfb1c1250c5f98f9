/*
 * Declares an empty class with no fields or methods.
 */
package com.sankuai.meituan.player.vodlibrary.view;

public class MTVodDebugWindow {
}

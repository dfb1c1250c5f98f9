/*
 * Declares MTVodEnv, which has no fields or methods.
 */
package com.sankuai.meituan.player.vodlibrary;

public class MTVodEnv {
}

/*
 * Defines MTVodPlayConfig, the IMTVodPlayer.setConfig argument type; it declares no members.
 */
package com.sankuai.meituan.player.vodlibrary;

public class MTVodPlayConfig {
}

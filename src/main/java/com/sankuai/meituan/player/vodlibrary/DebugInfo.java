/*
 * Defines DebugInfo, the IMTVodPlayer.getDebugInfoV2 return type; it declares no members.
 */
package com.sankuai.meituan.player.vodlibrary;

public class DebugInfo {
}

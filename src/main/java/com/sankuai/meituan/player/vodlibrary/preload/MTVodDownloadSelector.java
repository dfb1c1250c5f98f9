/*
 * Holds only an empty nested class; neither type declares any members.
 */
package com.sankuai.meituan.player.vodlibrary.preload;

public class MTVodDownloadSelector {
    public static class SingletonClassInstance {
    }
}

/*
 * Defines MTVodTintTags, with only a public no-argument constructor.
 */
package com.sankuai.meituan.player.report.api;

public class MTVodTintTags {

    public MTVodTintTags() {
    }
}

/*
 * One topic entry with an id, title, emoji and deep-research flag.
 */
package com.meituan.longcat.android.net.models.conversation;

public class HotTopicsResp {

    /**
     * Defaults to false; it must be set explicitly to mark an entry as a placeholder.
     */
    public boolean isPlaceHolder = false;

    // 热门话题ID
    public long id;

    // 热门话题标题，展示给用户
    public String title;

    //补充emoji
    public String emoji;

    //是否是深度研究
    public boolean isDeepResearch;
}

/*
 * Holds one stage in public string fields for id, title, status, content and url, with no
 * accessors.
 */
package com.meituan.longcat.android.net.models.conversation;

public class DeepResearchBean {

    // 当前阶段的ID，如："stage_1768975973_1"
    public String id;

    // 当前阶段的标题，如："搜索并获取学习站长视频信息"
    public String title;

    // 当前阶段的状态
    public String status;

    public String content;

    public String url;
}

/*
 * Carries the start of a page-timing event. The constructor sets the activity, page name and start
 * time, while techStack and renderType stay null until assigned.
 */
package com.meituan.android.common.weaver.interfaces.ffp;

import android.app.Activity;

import androidx.annotation.NonNull;

/**
 * [时效]页面开始事件.
 */
public class FFPStartEvent {

    /**
     * 页面Activity.
     */
    public Activity activity;
    /**
     * 技术栈类型（原生、元服务、小程序、web、rn）.
     */
    public String techStack;
    /**
     * 页面名称（如分贝、页面path）.
     */
    public String pageName;
    /**
     * 事件触发时间戳.
     */
    public long startTime;
    /**
     * 渲染方式（同层渲染/非同层渲染）.
     */
    public String renderType;

    public FFPStartEvent(Activity activity, String pageName, long startTime) {
        this.activity = activity;
        this.pageName = pageName;
        this.startTime = startTime;
    }

    @NonNull
    @Override
    public final String toString() {
        // The activity is shown as its simple class name plus identity hash. rootView is always
        // printed as null.
        return "FFPStartEvent{" +
                "activity=" + FFPUtil.describeObject(activity) +
                ", techStack=" + techStack +
                ", pageName=" + pageName +
                ", startTime=" + startTime +
                ", rootView=" + null +
                ", renderType=" + renderType +
                '}';
    }
}

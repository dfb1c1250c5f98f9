/*
 * Base monitor that fixes the business tag to "biz_share" for every subclass.
 */
package com.sankuai.android.share.monitor;

/**
 * 分享埋点上报抽象类
 */
public abstract class AbstractShareMonitor implements IShareMonitor {

    @Override
    public final String getBusiness() {
        return "biz_share";
    }

}
